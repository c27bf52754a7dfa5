/*
 * RxJava predicate that lets a GiftItem through only when its isOpen is true, boxing the result as
 * the Boolean that Func1 requires.
 */
package com.zalrabex.cherry.ui.gift;

import com.zalrabex.cherry.model.gift.data.GiftItem;

import rx.functions.Func1;

class GiftPanelOpenFilter implements Func1<GiftItem, Boolean> {
        final GiftPanelActivity activity;

        GiftPanelOpenFilter(GiftPanelActivity activity) {
            this.activity = activity;
        }

        @Override
        public Boolean call(GiftItem th) {
            return isItemOpen(th);
        }

        public Boolean isItemOpen(GiftItem giftItem) {
            return giftItem.isOpen();
        }
    }
