/*
 * Adapts the list-based user lookup of UserCache to a single UserIdsSource. Each subscription
 * wraps the source in a one-element list, runs fetchUsersByIds, and lets SingleUserSubscriber
 * re-key the result by this source.
 */
package com.zalrabex.cherry.model.user;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import util.Pairs;

class SingleUserOnSubscribe implements Observable.OnSubscribe {
    final UserCache owner;
    final UserIdsSource source;
    final boolean fromCache;
    final boolean showReported;

    SingleUserOnSubscribe(UserCache owner, UserIdsSource source, boolean fromCache, boolean showReported) {
        this.owner = owner;
        this.source = source;
        this.fromCache = fromCache;
        this.showReported = showReported;
    }

    @Override
    public void call(Object o) {
        Subscriber<? super Pairs.Pair<UserIdsSource, ArrayList<UserInfo>>> subscriber = (Subscriber<? super Pairs.Pair<UserIdsSource, ArrayList<UserInfo>>>) o;
        subscribe(subscriber);
    }

    public void subscribe(Subscriber<? super Pairs.Pair<UserIdsSource, ArrayList<UserInfo>>> subscriber) {
        List<UserIdsSource> sources = new ArrayList<>();
        // With one source the batch count in UserListOnSubscribe is (1 + 19) / 20 = 1, so at most
        // one result pair arrives.
        sources.add(source);
        // The subscription goes into the cache's CompositeSubscription, so UserCache.release
        // cancels this load too.
        owner.subscriptions.add(owner.fetchUsersByIds(sources, fromCache, showReported)
                .subscribe(new SingleUserSubscriber(this, subscriber)));
    }
}
