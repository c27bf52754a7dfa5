package com.zalrabex.cherry.model.gift;

import com.zalrabex.cherry.model.gift.data.GiftBandItem;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

// Applies the rank changes on a background thread, then delivers the result.
class BangSongCacheAction implements Observable.OnSubscribe {
    final BangSongCallback owner;
    final List bangItems;

    BangSongCacheAction(BangSongCallback owner, List bangItems) {
        this.owner = owner;
        this.bangItems = bangItems;
    }

    @Override
    public void call(Object o) {
        emitCachedBangSongs((Subscriber<? super Void>) o);
    }

    public void emitCachedBangSongs(Subscriber<? super Void> subscriber) {
        // This runs on the computation thread it was subscribed on, so owner.subscriber gets this list
        // off the caller's thread.
        List<GiftBandItem> items = owner.owner.model.syncRankChanges(bangItems, 1);
        owner.subscriber.onNext(items);
        owner.subscriber.onCompleted();
        // This completes the driving EmptySubscriber, which is separate from owner.subscriber.
        subscriber.onCompleted();
    }
}
