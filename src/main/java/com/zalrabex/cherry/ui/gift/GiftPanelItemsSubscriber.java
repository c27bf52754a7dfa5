/*
 * Delivers the loaded gift list to the activity's onGiftListLoaded, or shows a short toast on
 * error, but in both cases only while isActivityAlive is true.
 */
package com.zalrabex.cherry.ui.gift;

import com.zalrabex.cherry.model.gift.data.GiftItem;

import java.util.List;

import rx.Observer;

class GiftPanelItemsSubscriber implements Observer<List<GiftItem>> {
        final GiftPanelActivity activity;
        GiftPanelItemsSubscriber(GiftPanelActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

            // Results arriving when the activity reports it is not alive are dropped with no
            // message.
            if (activity.isActivityAlive()) {
                activity.showShortToast("获取礼物列表失败");
            }
        }

        @Override
        public void onNext(List<GiftItem> giftItems) {

            handleItems(giftItems);
        }

        public void handleItems(List<GiftItem> items) {
            if (activity.isActivityAlive()) {

                activity.onGiftListLoaded(items);
            }
        }
    }
