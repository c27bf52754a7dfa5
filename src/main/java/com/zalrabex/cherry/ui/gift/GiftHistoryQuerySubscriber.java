/*
 * Receives a page of gift history from an RxJava query and reports it through the fragment's
 * handleResult, always with the refresh flag given at construction.
 */
package com.zalrabex.cherry.ui.gift;

import com.zalrabex.cherry.model.gift.data.GiftHistoryItem;

import java.util.List;

import logging.Logger;

import rx.Observer;

class GiftHistoryQuerySubscriber implements Observer<List<GiftHistoryItem>> {

        final GiftHistoryFragment fragment;
        final boolean refresh;

        GiftHistoryQuerySubscriber(GiftHistoryFragment fragment, boolean refresh) {
            this.fragment = fragment;
            this.refresh = refresh;
        }


        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            Logger.e(GiftHistoryFragment.TAG, "queryGiftHistoryItem#error", e);

            // A failure is logged and reported as handleResult(false, refresh, null), so success
            // and failure both reach the fragment through the same method.
            fragment.handleResult(false, refresh, null);
        }

        @Override
        public void onNext(List<GiftHistoryItem> giftHistoryItems) {
            handleItems(giftHistoryItems);
        }

        public void handleItems(List<GiftHistoryItem> giftHistoryItems) {
            fragment.handleResult(true, refresh, giftHistoryItems);
        }
    }
