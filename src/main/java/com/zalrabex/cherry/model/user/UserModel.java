/*
 * Keeps user profiles and the logged-in user's followed-id list, and serves them through
 * UserService. Profile lookups first consult a cache and then send one request for the ids not
 * found there. Every successful profile reply, including data pushed under command 81, goes
 * through parseUserInfoResponse, which fills the cache and refreshes selfInfo when the logged-in
 * user appears. Follow, unfollow, follow-list and profile-update operations return Observables
 * whose OnSubscribe classes send requests through sendRequest and let their handlers update
 * focusedUids. Login sets selfUid and fetches the self profile; logout resets all state.
 */
package com.zalrabex.cherry.model.user;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.socketchannel.PacketListener;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;
import com.zalrabex.framework.utils.Preconditions;
import com.zalrabex.framework.utils.StringUtils;

import app.callback.ResultCallback;
import app.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

import cache.Cache;
import cache.LruCache;
import util.Pairs.Pair;
import tracker.RequestTracker;
import logging.Logger;

public class UserModel extends BaseModel implements PacketListener,UserService {
    static final String TAG = UserModel.class.getSimpleName();

    /**
     * Profiles keyed by uid, written only by cacheUserInfos and read through getUser.
     */
    private Cache<Long,UserInfo> userInfoCache = LruCache.create(300);
    /**
     * Zero means no logged-in user; while it is zero, cacheUserInfos skips the self check.
     */
    private long selfUid;
    UserInfo selfInfo;
    /**
     * Read and updated directly by the follow handlers and IsFocusedCall; an empty list is taken
     * there as not yet loaded.
     */
    NoDuplicatesArrayList<Long> focusedUids = new NoDuplicatesArrayList<>();

    public UserModel() {
        Logger.info(TAG,"construct");
    }

    @Override
    protected void initBackground() {
        super.initBackground();
        // Registers this model for commands 80 and 81; onData acts only on 81.
        registerListener(80,this);
        registerListener(81,this);
        registerEventBus();
    }

    @Override
    protected void initOnMain() {
        super.initOnMain();
    }

    @Override
    public void initModel(){
        userInfoCache.clear();
        focusedUids.clear();
        selfUid=0;
        selfInfo=null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event){
        if(event==LoginEvent.ANONYMOUS_LOGIN_SUCCESS){
            selfUid=getService(LoginProvider.class).getUid();
            // Bypasses the cache so the profile comes from the server. Because selfUid is set
            // first, cacheUserInfos sets selfInfo during parsing, and SelfInfoCallback then sets
            // it again; a failed parse reaches SelfInfoCallback as a success with null.
            getUserAsync(selfUid,false,false, new SelfInfoCallback(this));
        }else if(event==LoginEvent.LOGOUT){
            initModel();
        }
    }

    @Override
    public UserInfo getSelfInfo() {
        return selfInfo;
    }

    @Override
    public void getUserAsync(long userId, boolean fromCache,boolean showReported,ResultCallback<UserInfo> callback) {
        // A zero uid fails the precondition before any lookup is made.
        Preconditions.check(userId!=0);
        List<Long> uids=new ArrayList<>();
        uids.add(userId);
        getUsersAsync(uids,fromCache,showReported,new SingleUserCallback(this,callback));
    }


    @Override
    public void getUsersAsync(List<Long> userIds, boolean fromCache,boolean showReported,ResultCallback<List<UserInfo>> callback) {
        // A null or empty id list reports success with null, not an empty list, and sends nothing.
        if(StringUtils.isEmpty(userIds)){
            if(callback!=null){
                callback.onSuccess(null);
            }
            return;
        }

        List<UserInfo> cachedUserInfoList=new ArrayList<>();
        // Only cache hits are collected; with fromCache false the list stays empty and every id is
        // requested.
        if(fromCache){
            List<UserInfo> userInfoList = getUsers(userIds);
            if(!StringUtils.isEmpty(userInfoList)){
                cachedUserInfoList.addAll(userInfoList);
            }
        }

        // Example: ids [5,7,9] with 7 cached leave [5,9] to request; if all ids are cached, the
        // callback gets the cached list at once.
        List<Long> uids=excludeCached(cachedUserInfoList,userIds);
        if(StringUtils.isEmpty(uids)){
            if(callback!=null){
                callback.onSuccess(cachedUserInfoList);
            }
        }else {
            Protocol.UserInfoRequest request = Protocol.UserInfoRequest.newBuilder()
                    .setToken(getService(LoginProvider.class).getToken())
                    .setUid(getService(LoginProvider.class).getUid())
                    .addAllUids(uids)
                    .setShowReported(showReported?1:0)
                    .build();

            RequestTracker.track(new UserInfoRequestLogger(this),uids);
            // callback goes both to the RequestCallback base and as the result callback.
            // cachedUserInfoList becomes the list the handler appends fetched users to, so the
            // final list puts cached users first.
            sendRequest(80, request,
                    new UserInfoListResponseHandler(this,callback, cachedUserInfoList,callback));
        }
    }

    /**
     *  修改我的个人信息
     * @param nickName 用户昵称
     * @param avatar 用户头像id
     * @param sign   用户签名
     * @param birthday 出生日期
     * @param interest 兴趣
     * @param album 用户相册
     * @param job  用户工作
     */
    @Override
    public Observable<Boolean> updateProfile(String nickName, String avatar, String sign, String birthday,
                                             String interest, String album, int job) {
        Logger.info(TAG,"updateMyUserInfo#nickName:"+nickName+", avater:"+avatar+", sign:"+sign+", birthday:"+birthday+
                ", interest:"+interest+", album:"+album+", job:"+job);
        return Observable.create(new UpdateMyUserInfoCall(this,nickName,avatar,sign,birthday,interest,album,job));
    }

    @Override
    public Observable<Pair<Boolean, Boolean>> setFollowing(boolean follow, final long uid) {
        // follow true sends a follow request, false an unfollow. The emitted pair is (follow,
        // true) on success.
        return Observable.create(new FocusCall(this,follow,uid));
    }

    @Override
    public Observable<List<Long>> getFollowedUserIds(final long uid) {
        return Observable.create(new FocusListCall(this,uid));
    }

    @Override
    public Observable<Boolean> isFollowing(long uid) {
        return Observable.create(new IsFocusedCall(this,uid));
    }

    @Override
    public Observable<Boolean> report(final String content) {
        return Observable.create(new InfoReportOnSubscribe(this,content));
    }

    /**
     * Returns null on a non-success code or a parse failure, logging the exception in the latter
     * case; on success the users are cached before they are returned.
     */
    List<UserInfo> parseUserInfoResponse(CodedInputStream input){
        List<UserInfo> userInfoList=null;
        try {
            Protocol.UserInfoResponse response=Protocol.UserInfoResponse.parseFrom(input);
            if(response.getErrorcode()==PMError.SERVER_ERROR_CODE_SUCCESS){
                List<UserInfo> parsed=UserInfo.parseFrom(response.getContentsList());
                cacheUserInfos(parsed);
                userInfoList=parsed;
            }
        } catch (Exception e) {
            Logger.error(TAG,e.getMessage());
        }
        return userInfoList;
    }


    @Override
    public void onData(int cmd, CodedInputStream input) {
        // Pushed profile data only refreshes the cache and selfInfo; no callback is involved.
        if(cmd== 81){
            try {
                parseUserInfoResponse(input);
            }catch (Exception e){
                Logger.error(TAG,"UserModel#onWebSocketData command:"+cmd+", error:"+e.getMessage());
            }
        }
    }

    @Override
    public void onTimeout(int cmd, GeneratedMessageLite message) {
    }

    @Override
    public void onError(int cmd, GeneratedMessageLite message, PMError error) {
    }

    @Override
    public UserInfo getUser(long uid) {
        return userInfoCache.get(uid);
    }

    @Override
    public List<UserInfo> getUsers(List<Long> uids) {
        // Returns null for a null or empty id list, and otherwise only the profiles found, in
        // request order, so misses are dropped without notice.
        List<UserInfo> userInfos=null;
        if(!StringUtils.isEmpty(uids)){
            userInfos=new ArrayList<>();
            for(Long id:uids){
                UserInfo u=getUser(id);
                if(u!=null){
                    userInfos.add(u);
                }
            }
        }
        return userInfos;
    }

    private void cacheUserInfos(List<UserInfo> userInfoList) {
        if(userInfoList==null){
            return;
        }

        for (UserInfo u : userInfoList) {
            userInfoCache.put(u.getUid(), u);
            // Keeps selfInfo current whenever the logged-in user's profile passes through any
            // reply.
            if(selfUid!=0&&u.getUid()==selfUid){
                selfInfo=u;
            }
        }
    }

    /**
     *  从请求的列表从排除已经存在缓冲区中的user
     * @param cachedUserInfoList  已经缓冲的用户列表
     * @param userIds  请求的user id列表
     * @return 没有缓冲的id列表
     */
    private List<Long> excludeCached(List<UserInfo> cachedUserInfoList,List<Long> userIds) {
        if(StringUtils.isEmpty(cachedUserInfoList)||StringUtils.isEmpty(userIds)){
            // Here the caller's own list is returned, not a copy.
            return userIds;
        }

        //待发送的id
        List<Long> uids=new ArrayList<>(userIds);
        for(UserInfo u:cachedUserInfoList){
            long uid=u.getUid();
            if(userIds.contains(uid)){
                // uid is boxed, so this removes by value rather than by index; only the first
                // occurrence goes, so a duplicated id is still requested once.
                uids.remove(uid);
            }

            // Stops as soon as every requested id has been matched.
            if(uids.size()==0){
                break;
            }
        }
        return uids;
    }
}
