/*
 * Mirror of the rank query subscriber: each emitted list of GiftBandItem goes to
 * onRankLoaded(true, list), and any error is logged and turned into onRankLoaded(false, null);
 * completion needs no action because every emission is handled as it arrives.
 */
package com.zalrabex.cherry.ui.gift;

import com.zalrabex.cherry.model.gift.data.GiftBandItem;

import java.util.List;

import logging.Logger;

import rx.Observer;

class GiftRankReloadSubscriber implements Observer<List<GiftBandItem>> {

        final GiftRankFragment fragment;

        GiftRankReloadSubscriber(GiftRankFragment fragment) {
            this.fragment = fragment;
        }


        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            Logger.e(GiftRankFragment.TAG, "queryGiftHistoryItem#error", e);

            fragment.onRankLoaded( false, null);
        }

        @Override
        public void onNext(List<GiftBandItem> giftHistoryItems) {
            handleItems(giftHistoryItems);
        }

        public void handleItems(List<GiftBandItem> giftHistoryItems) {
            fragment.onRankLoaded( true, giftHistoryItems);
        }
    }
