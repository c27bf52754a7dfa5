/*
 * Passes each GiftAccount emitted by an RxJava source to the activity's updateAccount; errors and
 * completion are ignored, so a failed load triggers no update.
 */
package com.zalrabex.cherry.ui.gift;

import com.zalrabex.cherry.model.gift.data.GiftAccount;

import rx.Observer;

class GiftPanelAccountSubscriber implements Observer<GiftAccount> {
        final GiftPanelActivity activity;
        GiftPanelAccountSubscriber(GiftPanelActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(GiftAccount giftAccount) {
            handleAccount( giftAccount);
        }

        public void handleAccount(GiftAccount giftAccount) {
            activity.updateAccount( giftAccount);
        }
    }
