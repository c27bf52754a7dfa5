/*
 * RxJava action that replaces the contents of the activity's shared adapter field with each
 * emitted gift list.
 */
package com.zalrabex.cherry.ui.gift;

import com.zalrabex.cherry.model.gift.data.GiftItem;

import java.util.List;

import rx.functions.Action1;

class GiftPanelItemAction implements Action1<List<GiftItem>> {
        final GiftPanelActivity activity;

        GiftPanelItemAction(GiftPanelActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(List<GiftItem> items) {
            resetAndAddItems(items);
        }

        /**
         * Clears the adapter, then adds the shown gifts, leaving exactly that list.
         */
        public void resetAndAddItems(List<GiftItem> items) {
            // The adapter field is read on every call, so it must be set on the activity before
            // any list arrives.
            activity.adapter.clearItems();

            activity.adapter.addItems(items);
        }
    }
