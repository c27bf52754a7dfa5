/*
 * Same path as the query subscriber: a loaded page of gift history goes to the fragment's
 * handleResult as a success with the stored refresh flag, and an error is logged and sent as a
 * failure with a null list.
 */
package com.zalrabex.cherry.ui.gift;

import com.zalrabex.cherry.model.gift.data.GiftHistoryItem;

import java.util.List;

import logging.Logger;

import rx.Observer;

class GiftHistoryReloadSubscriber implements Observer<List<GiftHistoryItem>> {

        final GiftHistoryFragment fragment;
        /**
         * Fixed at construction and forwarded on both success and failure.
         */
        final boolean refresh;

        GiftHistoryReloadSubscriber(GiftHistoryFragment fragment, boolean refresh) {
            this.fragment = fragment;
            this.refresh = refresh;
        }


        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            Logger.e(GiftHistoryFragment.TAG, "queryGiftHistoryItem#error", e);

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
