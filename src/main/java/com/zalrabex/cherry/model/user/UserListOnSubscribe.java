/*
 * Loads users for a list of UserIdsSource in batches. Subscribing buffers the sources twenty at a
 * time and flattens each batch's ids. On the SchedulerProvider scheduler it asks UserService for
 * them through UserListCallAction. UserListCallback then emits one pair per batch and completes
 * after the last.
 */
package com.zalrabex.cherry.model.user;

import com.zalrabex.framework.utils.StringUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import scheduler.SchedulerProvider;
import service.ServiceLocator;
import util.Pairs;

class UserListOnSubscribe implements Observable.OnSubscribe {
    final UserCache owner;
    final List userIds;
    final boolean fromCache;
    final boolean showReported;
    /** Batches whose users have not arrived yet; the last one completes the subscriber. */
    final AtomicInteger batchesLeft = new AtomicInteger();

    UserListOnSubscribe(UserCache owner, List userIds, boolean fromCache, boolean showReported) {
        this.owner = owner;
        this.userIds = userIds;
        this.fromCache = fromCache;
        this.showReported = showReported;
    }

    @Override
    public void call(Object o) {
        Subscriber<? super Pairs.Pair<List<? extends UserIdsSource>, List<UserInfo>>> subscriber = (Subscriber<? super Pairs.Pair<List<? extends UserIdsSource>, List<UserInfo>>>) o;
        subscribe(subscriber);
    }

    public void subscribe(Subscriber<? super Pairs.Pair<List<? extends UserIdsSource>, List<UserInfo>>> subscriber) {
        // A released cache and an empty source list both end the stream with one null item instead
        // of an error.
        if (owner.disposed) {
            subscriber.onNext(null);
            subscriber.onCompleted();
            return;
        }
        if (StringUtils.isEmpty(userIds)) {
            subscriber.onNext(null);
            subscriber.onCompleted();
            return;
        }
        // Collect the ids of all sources in batches of 20, then load each batch
        batchesLeft.set((userIds.size() + 19) / 20);
        owner.subscriptions.add(Observable.from(userIds)
                .map(GetUserIdsFunc.getInstance())
                .buffer(20)
                .map(FlattenUserIdsFunc.getInstance())
                .observeOn(SchedulerProvider.scheduler())
                .subscribe(UserListCallAction.create(this, fromCache, showReported, subscriber, userIds)));
    }

    /**
     * list is the source list for the emitted pairs; userIds is the flat id batch sent to the
     * service.
     */
    final void fetchUsersFromIds(boolean fromCache, boolean showReported, Subscriber subscriber, List list, List userIds) {
        ServiceLocator.get(UserService.class).getUsersAsync(userIds, fromCache, showReported, new UserListCallback(this, subscriber, list));
    }
}
