/*
 * Passes RecyclerView item clicks to the rank fragment's onItemClick with the adapter, the view
 * holder and the position, unchanged. Unlike the history item listener, it is not a shared
 * instance: create binds a new one to each fragment.
 */
package com.zalrabex.cherry.ui.gift;

import android.support.v7.widget.RecyclerView;

import adapter.ChatAdapter;

final class GiftRankItemClickListener implements ChatAdapter.OnItemClickListener {
    private final GiftRankFragment fragment;

    private  GiftRankItemClickListener(GiftRankFragment fragment) {
        this.fragment = fragment;
    }

    public static ChatAdapter.OnItemClickListener create(GiftRankFragment fragment) {
        return new GiftRankItemClickListener(fragment);
    }

    private static ChatAdapter.OnItemClickListener wrap(GiftRankFragment fragment) {
        return new GiftRankItemClickListener(fragment);
    }

    @Override
    public void onItemClick(ChatAdapter chatAdapter, RecyclerView.ViewHolder viewHolder, int i) {
        fragment.onItemClick( chatAdapter,  viewHolder, i);
    }
}
