/*
 * A single shared listener that passes RecyclerView item clicks straight to the static
 * GiftHistoryFragment.onItemClick; it keeps no fragment reference, so getInstance always returns
 * the same object.
 */
package com.zalrabex.cherry.ui.gift;

import android.support.v7.widget.RecyclerView;

import adapter.ChatAdapter;

final class GiftHistoryItemClickListener implements  ChatAdapter.OnItemClickListener {

    private  GiftHistoryItemClickListener() {
    }

    private static final GiftHistoryItemClickListener INSTANCE = new GiftHistoryItemClickListener();

    public static  ChatAdapter.OnItemClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onItemClick(ChatAdapter chatAdapter, RecyclerView.ViewHolder viewHolder, int i) {
        GiftHistoryFragment.onItemClick(chatAdapter, viewHolder, i);
    }
}
