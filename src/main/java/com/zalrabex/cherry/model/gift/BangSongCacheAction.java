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
        // This runs on the computation thread it was subscribed on, so subscriber5 gets this list
        // off the caller's thread.
        List<GiftBandItem> items = owner.owner.model.syncRankChanges(bangItems, 1);
        owner.subscriber5.onNext(items);
        owner.subscriber5.onCompleted();
        // This completes the driving EmptySubscriber, which is separate from subscriber5.
        subscriber.onCompleted();
    }
}
