/*
 * Handles the outcome of sending one gift: the stored item and its position go back to the
 * activity's returnResult only when the emitted Boolean is true, while a false value and an error
 * each show a different short toast. All of it is skipped once the activity is no longer alive.
 */
package com.zalrabex.cherry.ui.gift;

import com.zalrabex.cherry.model.gift.data.GiftItem;

import rx.Observer;

class GiftPanelSendSubscriber implements Observer<Boolean> {
        final GiftPanelActivity activity;
        final GiftItem item;
        final int position;
        GiftPanelSendSubscriber(GiftPanelActivity activity, GiftItem item, int position) {
            this.activity = activity;
            this.item = item;
            this.position = position;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            if (activity.isActivityAlive()) {
                activity.showShortToast("发送礼物失败");
            }
        }

        @Override
        public void onNext(Boolean b) {
            onSendResult(b);
        }

        public void onSendResult(Boolean result) {
            if (activity.isActivityAlive()) {
                if (!result) {
                    activity.showShortToast("送礼物发生错误");
                } else {

                    activity.returnResult(item, position);

                }
            }
        }
    }
