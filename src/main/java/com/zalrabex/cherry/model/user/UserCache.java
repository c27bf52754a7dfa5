/*
 * Keeps already loaded users keyed by uid and starts loads for the others. fetchUsers and
 * fetchUsersByIds return lazy observables run by SingleUserOnSubscribe and UserListOnSubscribe.
 * Their loads register in subscriptions, and UserListCallback fills cache as results arrive.
 * release cancels those loads and marks the cache disposed.
 */
package com.zalrabex.cherry.model.user;

import java.util.ArrayList;
import java.util.List;

import cache.Cache;
import cache.Caches;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import util.Pairs;

public class UserCache {
    Cache<Long, UserInfo> cache = Caches.create();
    CompositeSubscription subscriptions = new CompositeSubscription();
    boolean disposed;

    /**
     * Unsubscribing cancels running loads. The null check lets a second call pass through, and
     * disposed makes later list loads answer null at once.
     */
    public void release() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions.clear();
            subscriptions = null;
        }
        disposed = true;
    }

    public void clearCache() {
        cache.clear();
    }

    /**
     * Null when the source has no ids; otherwise only the cached hits, so ids 5 and 7 with only 7
     * cached give one user.
     */
    public List<UserInfo> getCachedUsers(UserIdsSource source) {
        Long[] ids = source.getUserIds();
        List<UserInfo> userInfoList = null;
        if (ids != null && ids.length > 0) {
            userInfoList = new ArrayList<>();
            for (Long id : ids) {
                UserInfo cachedUser = cache.get(id);
                if (cachedUser != null) {
                    userInfoList.add(cachedUser);
                }
            }
        }
        return userInfoList;
    }

    /**
     * Reads only the first id; the result is null if there is none or it is not cached.
     */
    public UserInfo getCachedUser(UserIdsSource source) {
        Long[] ids = source.getUserIds();
        UserInfo cachedUser = null;
        if (ids != null && ids.length > 0) {
            cachedUser = cache.get(ids[0]);
        }
        return cachedUser;
    }

    public Observable<Pairs.Pair<UserIdsSource, ArrayList<UserInfo>>> fetchUsers(final UserIdsSource source, final boolean fromCache, final boolean showReported) {
        return Observable.create(new SingleUserOnSubscribe(this, source, fromCache, showReported));
    }

    public Observable<Pairs.Pair<List<? extends UserIdsSource>, List<UserInfo>>> fetchUsersByIds(final List<? extends UserIdsSource> ids, final boolean fromCache, final boolean showReported) {
        return Observable.create(new UserListOnSubscribe(this, ids, fromCache, showReported));
    }
}
