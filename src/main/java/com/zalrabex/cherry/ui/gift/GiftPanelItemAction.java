package com.zalrabex.cherry.ui.gift;

import com.zalrabex.cherry.model.gift.data.GiftItem;

import java.util.List;

import functions.ObjectAction;

class GiftPanelItemAction implements ObjectAction<GiftItem> {
        final GiftPanelActivity activity;
        final List items;

        GiftPanelItemAction(GiftPanelActivity activity, List items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public void call(GiftItem giftItem) {
            resetAndAddItems(giftItem);
        }

        /**
         * Ignores the emitted item; clears the adapter, then adds the list fixed at construction,
         * leaving exactly that list.
         */
        public void resetAndAddItems(GiftItem giftItem) {
            activity.adapter.clearItems();

            activity.adapter.addItems(items);
        }
    }
