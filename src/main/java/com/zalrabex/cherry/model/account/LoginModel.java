/*
 * Drives the current user's session with the server over the socket channel. Background init
 * registers this model for server commands and event bus events, then loads the saved LoginConfig.
 * When init finishes, a valid saved config is copied into the live mAccountInfo, and an anonymous
 * login with uid and signature is sent if the channel is linked. A successful response stores the
 * token, saves the config, moves the state to LOGIN_OK and starts follow-up requests. Link
 * changes, timeouts and errors move the state back to LOCAL_LOGIN or LOGIN_FAIL. Third-party login
 * runs through PlatformAuthSubscriber and PlatformAuthListener.
 */
package com.zalrabex.cherry.model.account;

import cn.sharesdk.framework.Platform;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.daemon.DaemonRemoteEvent;
import com.zalrabex.cherry.daemon.LinkState;
import com.zalrabex.cherry.model.DB.DBInterface;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.protobuf.ProtobufHelper;
import com.zalrabex.cherry.model.socketchannel.PacketListener;
import com.zalrabex.cherry.model.socketchannel.SocketChannelModel;
import com.zalrabex.cherry.model.user.UserEvent;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.StringUtils;
import app.model.BaseModel;
import app.storage.AppEnvironment;
import theme.ThemeManager;
import time.TimeUtils;
import logging.Logger;
import util.Pairs;

import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class LoginModel extends BaseModel implements LoginProvider, PacketListener {

    public enum LoginState {
        IDEL,
        LOCAL_LOGIN,    // auto login when app start
        LOCAL_LGOUT,
        LOGINING,       // authenticating user with remote server
        LOGIN_OK,       // logged in with server success
        LOGIN_FAIL,
        LOGOUT,
    }

    public enum LoginType {
        ANONYMOUS,
        THIRD_PART,
    }

    static final String TAG = LoginModel.class.getSimpleName();
    private static final String QQ_AUTH_PREFIX = "qqauth/";
    private static final int QQ_AUTH_COMMAND = 83;

    /**
     * Its account is only refilled by saveLoginConfig, as a deep copy of mAccountInfo, or emptied
     * by clear.
     */
    LoginConfig mLoginConfig;

    /**
     * The live account used for requests. loadLocalLogin and saveLoginConfig copy between it and
     * mLoginConfig, so the two hold separate UserInfo objects.
     */
    AccountInfo mAccountInfo;

    private LoginState mLoginState = LoginState.IDEL;
    /**
     * Set once an account details response succeeds; after that, later login successes skip
     * requestMyAccount.
     */
    private boolean mAccountFetched = false;

    /**
     * While false, each login success also asks UserService for the current user.
     */
    boolean mUserInfoSynced = false;

    public LoginModel() {
        Logger.info(TAG, "construct");
    }

    @Override
    public void initModel() {

    }

    @Override
    protected void initBackground() {
        super.initBackground();

        // Registers this model as the packet listener for these commands and for event bus events;
        // onData only acts on commands 5 and 83.
        registerListener(3, this);
        registerListener(2, this);
        registerListener(5, this);
        registerListener(4, this);
        registerListener(82, this);
        registerListener(QQ_AUTH_COMMAND, this);
        registerEventBus();

        mLoginConfig = new LoginConfig(getContext());
    }

    @Override
    protected void initOnMain() {
        super.initOnMain();
        Logger.info(TAG, "initOnMain");
    }

    @Override
    protected void onInitFinished() {
        super.onInitFinished();

        // Only a config that passes isConfigValid restores the session, and the theme is chosen
        // from the saved user's sex value first.
        if (mLoginConfig.isConfigValid()) {
            ThemeManager.getInstance().setFemaleTheme(mLoginConfig.getAccountInfo().getUserInfo().getSex().getSex() == 2);

            loadLocalLogin();
        }
    }

    /**
     * @return true if the {@code userId} is the uid of current user
     */
    @Override
    public boolean isCurrentUser(long userId) {
        // Uid 0 means there is no account, so 0 never counts as the current user, even when getUid
        // also returns 0.
        return getUid() == userId && userId != 0;
    }

    @Override
    public String getToken() {
        return mAccountInfo == null ? "" : mAccountInfo.getToken();
    }

    @Override
    public long getUid() {
        return mAccountInfo != null && mAccountInfo.getUserInfo() != null ? mAccountInfo.getUserInfo().getUid() : 0;
    }

    @Override
    public String getSignature() {
        // Returns an empty string without an account, but null after onLoginAuthFailed has cleared
        // the signature.
        return mAccountInfo == null ? "" : mAccountInfo.getSignature();
    }

    @Override
    public boolean isConfigValid() {
        return mLoginConfig.isConfigValid();
    }

    @Override
    public void loadLocalLogin() {
        // use local data to login
        mAccountInfo = new AccountInfo();
        // Deep-copies the saved account into a new live one. The saved account must be non-null,
        // which onInitFinished checks through isConfigValid.
        mAccountInfo.from(mLoginConfig.getAccountInfo());
        setLoginState(LoginState.LOCAL_LOGIN);
        postEvent(LoginEvent.LOCAL_LOGIN);
        // Without a link the state stays LOCAL_LOGIN, and refreshLogin sends the login once the
        // channel connects.
        if (isLinked()) {
            loginAnonymously();
        }
    }

    private void persistAccount() {
        // Opens the database for the current uid, so it must run after the account is set.
        DBInterface.getInstance().init(getContext(), getUid());
    }

    @Override
    public boolean isLoggedIn() {
        return mLoginState == LoginState.LOGIN_OK;
    }

    @Override
    public LoginState getLoginState() {
        return mLoginState;
    }

    @Override
    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    @Override
    public void requestMyAccount() {
        AccountInfo accountInfo = getAccountInfo();
        // Requires a live account with non-null user info.
        sendRequest(82,
                Protocol.MyAccountRequest.newBuilder()
                        .setToken(accountInfo.getToken())
                        .setUid(accountInfo.getUserInfo().getUid())
                        .build());
    }

    @Override
    public Observable<Pairs.Triple<Integer, Long, String>> loginByPlatform(final Platform platform) {
        // Each subscription starts a fresh platform authorization through PlatformAuthSubscriber.
        return Observable.create(new PlatformAuthSubscriber(this, platform));
    }

    String buildQqAuthUrl(String openId, String token, long expire) {
        // Example: openId "abc", token "t" and expire 3600 give the command-83 base URL followed
        // by "qqauth/abc/t/3600".
        return AppEnvironment.getInstance().getUrlWithPort(QQ_AUTH_COMMAND) + QQ_AUTH_PREFIX + openId + "/" + token + "/" + expire;
    }

    @Override
    public void loginAnonymously() {
        // Sends only when not logged in, a uid and a signature exist, and the channel is linked;
        // otherwise nothing changes. The state becomes LOGINING before the request goes out.
        if (mLoginState != LoginState.LOGIN_OK
                && !StringUtils.isEmpty(getUid())
                && !StringUtils.isEmpty(getSignature())
                && isLinked()) {

            setLoginState(LoginState.LOGINING);
            anonymousLogin(getUid(), getSignature());
        }
    }

    @Override
    public void reLogin() {
        Logger.info(TAG, "reLogin#loginstate:" + mLoginState);
        loginAnonymously();
    }

    @Override
    public Observable<Boolean> logout() {
        return Observable.create(new LogoutSubscribe(this));
    }

    void setLoginState(LoginState loginState) {
        Logger.debug(TAG, "setLoginState#oldState:" + mLoginState + ", newState:" + loginState);
        // No event is posted here; callers post the matching LoginEvent themselves.
        if (mLoginState != loginState) {
            mLoginState = loginState;
        }
    }

    void setAccountInfo(AccountInfo accountInfo) {
        mAccountInfo = accountInfo;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelLinkStateChanged(DaemonRemoteEvent remoteEvent) {
        // A link change carries its own state, while a service bind reads the channel's current
        // state instead.
        if (remoteEvent.getEventType() == DaemonRemoteEvent.Event.CHANNEL_LINK_STATE_CHANGE) {
            Logger.debug(TAG, "onChannelLinkStateChanged:event:" + remoteEvent.getEventType());
            refreshLogin(remoteEvent.getLinkState());
        } else if (remoteEvent.getEventType() == DaemonRemoteEvent.Event.SERVICE_BIND) {
            refreshLogin(SocketChannelModel.getInstance().getLinkState());
        }
    }

    private void refreshLogin(LinkState linkState) {
        Logger.debug(TAG, "refreshLogin:mLoginState=" + mLoginState + ", state:" + linkState + ", mLonginState:" + mLoginState);
        // After logout, link changes never start or fail a login.
        if (mLoginState != LoginState.LOGOUT) {
            if (linkState == LinkState.CONNECTED) {
                // 重新连接websocket成功后，根据mLoginState的状态决定是登录到服务器
                if (mLoginState == LoginState.LOCAL_LOGIN
                        || mLoginState == LoginState.LOGIN_FAIL) {
                    loginAnonymously();
                }
            } else {
                if (mLoginState == LoginState.LOGIN_OK) {
                    // upon linked successfully a anonymously login is sent
                    // when linked lost, login state must be updated accordingly
                    // 1. login state is reset to local login if user has valid config
                    // 2. if user has no config, then current login is forced to be aborted
                    if (mLoginConfig.isConfigValid()) {
                        setLoginState(LoginState.LOCAL_LOGIN);
                    } else {
                        onLoginFailed();
                    }
                } else {
                    // Any other state, such as LOGINING, counts as a failed login when the link is
                    // lost.
                    onLoginFailed();
                }

                // Reconnects without an account; when CONNECTED arrives, a LOCAL_LOGIN or
                // LOGIN_FAIL state triggers loginAnonymously again. Example: LOGIN_OK with a valid
                // config drops to LOCAL_LOGIN here, then logs in again on reconnect.
                SocketChannelModel.getInstance().connect(false, null);
            }
        }
    }

    @Override
    public void onData(int command, CodedInputStream codedInputStream) {
        Logger.debug(TAG, "command:" + command);
        // Only the anonymous login response (5) and command 83 are parsed. A parse IOException is
        // logged and leaves the state untouched.
        try {
            switch (command) {
                case 5:
                    handleAnonymousLoginResponse(codedInputStream);
                    break;

                case QQ_AUTH_COMMAND:
                    handleMyAccountResponse(codedInputStream);
                    break;

                default:
                    // IGNORE UNKNOWN COMMANDS
                    break;
            }
        } catch (IOException e) {
            Logger.info(TAG, "onWebSocketData# error, command:%d, e:%s", command, e.getMessage());
        }
    }

    @Override
    public void onTimeout(int command, GeneratedMessageLite request) {
        Logger.debug(TAG, "onTimeout#command:" + ProtobufHelper.describeCommand(command));
        switch (command) {
            case 2:
            case 4:
                // A timeout while still in LOCAL_LOGIN keeps the saved config. From LOGINING, as
                // set by loginAnonymously, it goes through onLoginAuthFailed and clears the
                // config.
                if (mLoginState != LoginState.LOGIN_OK && mLoginState != LoginState.LOCAL_LOGIN) {
                    onLoginAuthFailed();
                }
                break;
        }
    }

    @Override
    public void onError(int command, GeneratedMessageLite request, PMError error) {
        Logger.debug(TAG, "onError#command:" + command + ", error:" + error);
        switch (command) {
            case 2:
            case 4:
                // Errors fail the login without clearing the saved config, unlike timeouts.
                if (mLoginState != LoginState.LOGIN_OK) {
                    onLoginFailed();
                }
                break;
        }
    }

    private void onLoginFailed() {
        setLoginState(LoginState.LOGIN_FAIL);
        postEvent(LoginEvent.ANONYMOUS_LOGIN_FAIL);
    }

    private void onLoginAuthFailed() {
        // signature is set to null and the login config is cleared
        mAccountInfo.setSignature(null);
        // Requires a live account. After clear, isConfigValid is false, so a later link loss from
        // LOGIN_OK ends in onLoginFailed instead of LOCAL_LOGIN.
        mLoginConfig.clear();
        setLoginState(LoginState.LOGIN_FAIL);
        postEvent(LoginEvent.LOGIN_AUTH_FAILED);
    }

    private void handleAnonymousLoginResponse(CodedInputStream codedInputStream) throws IOException {
        Protocol.AnonymousLoginResponse loginResponse = Protocol.AnonymousLoginResponse.parseFrom(codedInputStream);
        int code = loginResponse.getErrorcode();
        if (code != PMError.SERVER_ERROR_CODE_SUCCESS) {
            Logger.info(TAG, "handleAnonymousLoginRes#errorCode:" + code);
            // Failures after LOGIN_OK are ignored. For codes other than 208, only the fail event
            // is posted and the state stays as it was, for example LOGINING.
            if (mLoginState != LoginState.LOGIN_OK) {
                if (code == 208) {
                    // signature auth failed
                    onLoginAuthFailed();
                } else {
                    postEvent(LoginEvent.ANONYMOUS_LOGIN_FAIL);
                }
            }
        } else {
            String token = loginResponse.getToken();
            Logger.debug(TAG, "token received");
            if (mAccountInfo == null) {
                throw new RuntimeException("must be handshake before anonymous login");
            }
            mAccountInfo.setToken(token);
            // Saving before LOGIN_OK puts the new token on disk. persistAccount and connect run
            // after it, once the uid and token are final.
            saveLoginConfig();
            setLoginState(LoginState.LOGIN_OK);
            persistAccount();

            // Reconnects the channel with the authenticated account.
            SocketChannelModel.getInstance().connect(true, getAccountInfo());

            if (!mAccountFetched) {
                requestMyAccount();
            }

            if (!mUserInfoSynced) {
                getModel(UserService.class)
                        .getUserAsync(getUid(), false, false,
                                new UserInfoUpdateCallback(this));
            }

            postEvent(LoginEvent.ANONYMOUS_LOGIN_SUCCESS);
        }
    }

    private void anonymousLogin(long userId, String signature) {
        // Sends the uid and signature with an empty token, the app version and the current time.
        // Timeouts and errors for command 4 reach onTimeout and onError.
        Protocol.AnonymousLoginRequest loginRequest = Protocol.AnonymousLoginRequest.newBuilder()
                .setPhoneType(18)
                .setUid(userId)
                .setSignature(signature)
                .setVersion(AppUtils.getVersionName(AppEnvironment.getInstance().getContext()))
                .setToken("")
                .setTimestamp(TimeUtils.currentTime())
                .build();
        Logger.debug(TAG, "anonymousLogin#userId:" + userId);
        sendRequest(4, loginRequest);
    }


    private void handleMyAccountResponse(CodedInputStream codedInputStream) throws IOException {
        Protocol.MyAccountResponse rsp = Protocol.MyAccountResponse.parseFrom(codedInputStream);
        int retcode = rsp.getErrorcode();
        // A non-success code is ignored and mAccountFetched stays false, so the next login success
        // requests the account again.
        if (retcode == PMError.SERVER_ERROR_CODE_SUCCESS) {
            mAccountFetched = true;
            int oauthType = rsp.getOauthtype();
            String nickName = rsp.getNickname();
            UserInfo.Sex sex = UserInfo.Sex.from(rsp.getSex());
            UserInfo.Job job = UserInfo.Job.from(rsp.getJob());
            String avata = rsp.getAvata();
            String qianMing = rsp.getQianming();
            String birthday = rsp.getBorn();
            String album = rsp.getAlbum();
            String aiHao = rsp.getAihao();

            // Updates the live account's UserInfo in place, which requires it to be non-null, then
            // saves so the config gets the same values.
            UserInfo userInfo = mAccountInfo.getUserInfo();
            userInfo.setSex(sex)
                    .setJob(job)
                    .setNickName(nickName)
                    .setAvata(avata)
                    .setSign(qianMing)
                    .setInterest(aiHao).setBirthday(userInfo.parseBirthday(birthday))
                    .setAlbum(userInfo.parseAlbum(album));

            mAccountInfo.setTypeOauth(oauthType);

            saveLoginConfig();
        }
    }

    @Override
    public void saveLoginConfig() {
        // The config's account is created on the first save and then refilled by deep copy, so
        // mAccountInfo must not be null here.
        AccountInfo mLoginAccountInfo = mLoginConfig.getAccountInfo();
        if (mLoginAccountInfo == null) {
            mLoginAccountInfo = new AccountInfo();
            mLoginConfig.setAccountInfo(mLoginAccountInfo);
        }
        mLoginAccountInfo.from(mAccountInfo);
        Logger.info(TAG, "updateLoginConfig#uid:" + getUid());
        mLoginConfig.save();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent userEvent) {
        // Refetches the current user and hands the result to UserInfoRefreshCallback; other user
        // events are ignored.
        if (userEvent.event == UserEvent.Event.SELF_USER_INFO_CHANGED) {
            getModel(UserService.class)
                    .getUserAsync(
                            getUid(),
                            true,
                            false,
                            new UserInfoRefreshCallback(this));
        }
    }

}
