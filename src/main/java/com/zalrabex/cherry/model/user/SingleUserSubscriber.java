/*
 * Relays the list lookup's results for one source. Each pair becomes a pair of parent's source and
 * a fresh ArrayList of that batch's users, while completion and errors pass straight through.
 */
package com.zalrabex.cherry.model.user;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import util.Pairs;

class SingleUserSubscriber implements Observer {
    final SingleUserOnSubscribe parent;
    final Subscriber subscriber;

    SingleUserSubscriber(SingleUserOnSubscribe parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onNext(Object result) {
        Pairs.Pair<List<? extends UserIdsSource>, List<UserInfo>> pair = (Pairs.Pair<List<? extends UserIdsSource>, List<UserInfo>>)result;
        onResult(pair);
    }

    @Override
    public void onCompleted() {
        subscriber.onCompleted();
    }

    @Override
    public void onError(Throwable throwable) {
        subscriber.onError(throwable);
    }

    public void onResult(Pairs.Pair<List<? extends UserIdsSource>, List<UserInfo>> pair) {
        // A null pair, sent when the cache is disposed or no sources were given, becomes an empty
        // list, so the subscriber still gets one item.
        if (pair == null) {
            subscriber.onNext(Pairs.of(parent.source, new ArrayList<UserInfo>()));
        } else {
            ArrayList<UserInfo> list = new ArrayList<>();
            list.addAll(pair.second);
            subscriber.onNext(Pairs.of(parent.source, list));
        }
    }
}
