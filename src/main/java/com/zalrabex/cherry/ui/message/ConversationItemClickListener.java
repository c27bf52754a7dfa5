/*
 * Handles taps on conversation rows by logging the tapped position; nothing else changes.
 */
package com.zalrabex.cherry.ui.message;

import android.support.v7.widget.RecyclerView;

import logging.Logger;
import adapter.ChatAdapter;

// 会话项点击监听器
class ConversationItemClickListener implements ChatAdapter.OnItemClickListener {
    final ConversationFragment fragment;

    ConversationItemClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ChatAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
        Logger.info("onItemClick position:" + position);
    }
}
