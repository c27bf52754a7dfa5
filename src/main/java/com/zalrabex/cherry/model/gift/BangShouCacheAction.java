package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.gift.data.GiftBandItem;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

// Applies the rank changes on a background thread, then delivers the result.
class BangShouCacheAction implements Observable.OnSubscribe {
    final BangShouCallback owner;
    final List bangItems;

    BangShouCacheAction(BangShouCallback owner, List bangItems) {
        this.owner = owner;
        this.bangItems = bangItems;
    }

    @Override
    public void call(Object o) {
        emitCachedBangShou((Subscriber<? super Void>) o);
    }

    public void emitCachedBangShou(Subscriber<? super Void> subscriber) {
        // BangSongCacheAction passes 1 here instead of 0.
        List<GiftBandItem> items = owner.owner.model.syncRankChanges(bangItems, 0);
        // Runs on a computation thread, so owner.subscriber is called off the thread that received the
        // reply.
        owner.subscriber.onNext(items);
        owner.subscriber.onCompleted();
        subscriber.onCompleted();
    }
}
