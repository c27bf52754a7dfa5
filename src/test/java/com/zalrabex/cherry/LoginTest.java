/*
 * Runs one login life cycle from start to end. A login saved before start-up is refused and wiped,
 * then a platform sign-in logs in over the socket, a heartbeat reply is observed, and logout
 * closes the link. Login events that reach onLoginEvent go into one list, and the assertions poll
 * that list through Loop.waitFor while the app's own threads and sockets do the work. The steps
 * must run in this order, because each one starts from the login state that the previous step left
 * in the process-wide models.
 */
package com.zalrabex.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.daemon.AlarmScheduler;
import com.zalrabex.cherry.daemon.LinkState;
import com.zalrabex.cherry.model.account.AccountInfo;
import com.zalrabex.cherry.model.account.LoginConfig;
import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginModel;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.socketchannel.PacketListener;
import com.zalrabex.cherry.model.socketchannel.SocketChannelModel;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.user.UserModel;
import com.zalrabex.cherry.model.user.UserService;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Account;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import rx.Subscriber;
import service.ServiceLocator;
import util.Pairs;

/** The login job against the stand-in server, through the daemon service's real TCP link. */
public class LoginTest extends ServerTestBase {
    /**
     * Copy-on-write, so the subscriber can add events while waitFor conditions read the list
     * without a ConcurrentModificationException. The list is never cleared, so later checks also
     * see events from earlier steps.
     */
    private final List<LoginEvent> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        events.add(event);
    }

    /** The app as it starts with a login stored by an earlier run, whose signature the server does not know. */
    public static class StoredLoginApp extends CherryApplication {
        /**
         * Saves the account before super.onCreate, so the config is already stored when the base
         * start-up runs. The uid is paired with a signature the server never issued, which makes
         * the first socket login fail.
         */
        @Override
        public void onCreate() {
            UserInfo user = new UserInfo();
            user.setUid(424242);
            AccountInfo account = new AccountInfo();
            account.setUserInfo(user);
            account.setSignature("wrong-signature");
            account.setToken("old-token");
            LoginConfig config = new LoginConfig(this);
            config.setAccountInfo(account);
            config.save();
            super.onCreate();
        }
    }

    @Test
    @Config(application = StoredLoginApp.class)
    public void loginJob() throws IOException {
        // The stored login is refused (208) once the link is up: it is wiped.
        LoginProvider login = ServiceLocator.get(LoginProvider.class);
        // The refusal happens only after the link connects, so it is awaited rather than asserted
        // at once.
        Loop.waitFor("stored login refused", () -> events.contains(LoginEvent.LOGIN_AUTH_FAILED));
        assertEquals(LoginModel.LoginState.LOGIN_FAIL, login.getLoginState());
        assertFalse("stored login wiped", new LoginConfig(app).isConfigValid());

        // QQ sign-in, the QQ-auth endpoint, then the socket login (4 -> 5).
        List<Object> emitted = new CopyOnWriteArrayList<>();
        // Records only the first element of each emitted Triple, plus the Throwable or a
        // completion marker, in one list, so the order across onNext, onError and onCompleted is
        // kept.
        login.loginByPlatform(ShareSDK.getPlatform(QQ.NAME)).subscribe(new Subscriber<Pairs.Triple<Integer, Long, String>>() {
            @Override
            public void onCompleted() {
                emitted.add("completed");
            }

            @Override
            public void onError(Throwable e) {
                emitted.add(e);
            }

            @Override
            public void onNext(Pairs.Triple<Integer, Long, String> step) {
                emitted.add(step.first);
            }
        });
        Loop.waitFor("logged in", login::isLoggedIn);
        // The uid is read only after isLoggedIn holds. It is used to look up the server-side
        // account whose signature and token the app must now carry.
        long uid = login.getUid();
        Account account = server.account(uid);
        // Expects exactly steps 1 and 2 followed by completion. An error would appear in the list
        // as its Throwable and fail the comparison; List.copyOf takes a snapshot for the equality
        // check.
        assertEquals(List.of(1, 2, "completed"), List.copyOf(emitted));
        assertEquals(account.signature, login.getSignature());
        assertEquals(account.token, login.getToken());
        assertTrue(events.contains(LoginEvent.ANONYMOUS_LOGIN_SUCCESS));
        assertTrue("login saved", new LoginConfig(app).isConfigValid());
        // The nickname arrives through a separate fetch after login, so it is polled rather than
        // checked straight after isLoggedIn.
        Loop.waitFor("own account fetched (82 -> 83)",
                () -> account.nickname.equals(login.getAccountInfo().getUserInfo().getNickName()));

        // The heartbeat (8) is answered with the newest message ids (9), which reach the app.
        account.immsgid = 7;
        List<Long> heartbeatIds = new CopyOnWriteArrayList<>();
        // The listener is added before the heartbeat starts, so no reply is missed.
        SocketChannelModel.getInstance().addListener(9, new HeartbeatListener(heartbeatIds));
        AlarmScheduler.getInstance().startLinkHeartBeat(1);
        // The app's own heartbeat may have a reply from before the change in flight.
        Loop.waitFor("heartbeat reply with the newest id", () -> heartbeatIds.contains(7L));

        // Logout closes the link and forgets the login.
        login.logout().subscribe();
        // Both sides are awaited: the client's link state, and the server's view of the uid, which
        // notices the disconnect separately.
        Loop.waitFor("link closed", () -> SocketChannelModel.getInstance().getLinkState() == LinkState.CLOSED);
        Loop.waitFor("server sees the link gone", () -> !server.isOnline(uid));
        assertEquals(LoginModel.LoginState.LOGOUT, login.getLoginState());
        assertFalse(new LoginConfig(app).isConfigValid());
        assertTrue(events.contains(LoginEvent.LOGOUT));
    }

    /**
     * Collects the immsgid of each heartbeat response parsed from the stream. A parse failure
     * becomes an AssertionError, while timeouts and errors are ignored, so a lost heartbeat shows
     * up only as waitFor running out of time.
     */
    private static final class HeartbeatListener implements PacketListener {
        private final List<Long> ids;

        HeartbeatListener(List<Long> ids) {
            this.ids = ids;
        }

        @Override
        public void onData(int command, CodedInputStream stream) {
            try {
                ids.add(Protocol.HeartbeatResponse.parseFrom(stream).getImmsgid());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onTimeout(int command, GeneratedMessageLite request) {
        }

        @Override
        public void onError(int command, GeneratedMessageLite request, PMError error) {
        }
    }
}
