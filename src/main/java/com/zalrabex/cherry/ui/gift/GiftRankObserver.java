/*
 * Forwards each Pair<String, Long> from an Rx stream to the fragment's showMyRank. An error is
 * logged under the fragment's tag and then shown as a null rank, and completion does nothing.
 */
package com.zalrabex.cherry.ui.gift;

import util.Pairs.Pair;
import logging.Logger;

import rx.Observer;

class GiftRankObserver implements Observer<Pair<String,Long>> {
    final GiftRankFragment fragment;

    GiftRankObserver(GiftRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Logger.debug(GiftRankFragment.TAG, "queryGiftHistoryItem#error", e);
        fragment.showMyRank(null);
    }

    @Override
    public void onNext(Pair<String, Long> pair) {
        onHistoryLoaded(pair);
    }

    public void onHistoryLoaded(Pair<String, Long> pair) {
        fragment.showMyRank(pair);
    }
}
