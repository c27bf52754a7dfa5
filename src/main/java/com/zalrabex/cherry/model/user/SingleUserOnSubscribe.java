package com.zalrabex.cherry.model.user;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import util.Pairs;

/**
 * Loads one source by wrapping it in a one-element list and reusing the list fetch.
 */
class SingleUserOnSubscribe implements Observable.OnSubscribe {
    final UserCache owner;
    final UserIdsSource source;
    final boolean refresh;
    final boolean allowStale;

    SingleUserOnSubscribe(UserCache owner, UserIdsSource source, boolean refresh, boolean allowStale) {
        this.owner = owner;
        this.source = source;
        this.refresh = refresh;
        this.allowStale = allowStale;
    }

    @Override
    public void call(Object o) {
        Subscriber<? super Pairs.Pair<UserIdsSource, ArrayList<UserInfo>>> subscriber = (Subscriber<? super Pairs.Pair<UserIdsSource, ArrayList<UserInfo>>>) o;
        subscribe(subscriber);
    }

    public void subscribe(Subscriber<? super Pairs.Pair<UserIdsSource, ArrayList<UserInfo>>> subscriber) {
        List<UserIdsSource> sources = new ArrayList<>();
        sources.add(source);
        // Added to the owner's subscriptions so release() cancels it.
        owner.subscriptions.add(owner.fetchUsersByIds(sources, refresh, allowStale)
                .subscribe(new SingleUserSubscriber(this, subscriber)));
    }
}
