/*
 * Reports a loaded rank list to the fragment's onRankLoaded as a success; an error is logged under
 * the fragment's TAG and reported as a failure with a null list, so both outcomes reach the
 * fragment through one method.
 */
package com.zalrabex.cherry.ui.gift;

import com.zalrabex.cherry.model.gift.data.GiftBandItem;

import java.util.List;

import logging.Logger;

import rx.Observer;

class GiftRankQuerySubscriber implements Observer<List<GiftBandItem>> {

        final GiftRankFragment fragment;

        GiftRankQuerySubscriber(GiftRankFragment fragment) {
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
