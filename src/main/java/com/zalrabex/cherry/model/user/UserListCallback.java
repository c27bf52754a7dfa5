/*
 * Receives one batch of users from UserService, stores them in the owning UserCache and emits them
 * paired with the full source list.
 */
package com.zalrabex.cherry.model.user;

import com.zalrabex.cherry.model.error.PMError;

import java.util.List;

import app.callback.ResultCallback;
import rx.Subscriber;
import util.Pairs;

class UserListCallback implements ResultCallback<List<UserInfo>> {
    final UserListOnSubscribe owner;
    final Subscriber subscriber;
    final List ids;

    UserListCallback(UserListOnSubscribe owner, Subscriber subscriber, List ids) {
        this.owner = owner;
        this.subscriber = subscriber;
        this.ids = ids;
    }

    @Override
    public void onSuccess(List<UserInfo> userInfoList) {
        // Caching happens before the unsubscribe check, so results still land in the cache after
        // the subscriber has left.
        for (UserInfo userInfo : userInfoList) {
            owner.owner.cache.put(Long.valueOf(userInfo.getUid()), userInfo);
        }
        if (!subscriber.isUnsubscribed()) {
            List<? extends UserIdsSource> list = ids;
            Pairs.Pair<List<? extends UserIdsSource>, List<UserInfo>> pair = Pairs.of(list, userInfoList);
            subscriber.onNext(pair);
            // Only the last outstanding batch completes the subscriber; for example, 3 batches
            // complete on the third success.
            if (owner.batchesLeft.decrementAndGet() == 0) {
                subscriber.onCompleted();
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        // The error code and message are dropped in favour of a PMError with a fixed message.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onError(new PMError("未知错误"));
        }
    }
}
