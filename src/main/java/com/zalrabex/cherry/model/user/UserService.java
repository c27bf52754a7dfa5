/*
 * Contract of the user model service. getUsersAsync is the call UserListOnSubscribe makes for each
 * batch, passing a UserListCallback.
 */
package com.zalrabex.cherry.model.user;

import java.util.List;

import app.callback.ResultCallback;
import app.model.ModelApi;
import rx.Observable;
import util.Pairs;

public interface UserService extends ModelApi {
    UserInfo getUser(long uid);

    void getUserAsync(long userId, boolean fromCache, boolean showReported, ResultCallback<UserInfo> callback);

    List<UserInfo> getUsers(List<Long> uids);

    /**
     * The callback receives the loaded users as a list, and UserListCallback caches each one by
     * uid.
     */
    void getUsersAsync(List<Long> userIds, boolean fromCache, boolean showReported, ResultCallback<List<UserInfo>> callback);

    UserInfo getSelfInfo();

    /**
     * Emits a List<Long>, the item shape ContainsUidSubscriber casts its input to.
     */
    Observable<List<Long>> getFollowedUserIds(long uid);

    Observable<Boolean> updateProfile(String nickName, String avatar, String sign, String birthday, String interest, String album, int job);

    Observable<Boolean> report(String content);

    Observable<Pairs.Pair<Boolean, Boolean>> setFollowing(boolean follow, long uid);

    Observable<Boolean> isFollowing(long uid);
}
