/*
 * Handles taps on rows of the rank list's ChatAdapter.
 */
package com.zalrabex.cherry.ui.square;

import android.support.v7.widget.RecyclerView;

import adapter.ChatAdapter;
import logging.Logger;
import navigation.UserProfileNavigator;

import com.zalrabex.cherry.model.xq.XQEntry;

class RankItemClickListener implements ChatAdapter.OnItemClickListener {
    final XQRankFragment fragment;

    RankItemClickListener(XQRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ChatAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        Logger.e("onItemClick position:" + position);
        // Looks up the entry at the tapped position in the fragment's XQAdapter and opens its
        // detail screen with false. The comment tap opens the same screen with true.
        XQEntry entry = fragment.adapter.getItem(position);
        UserProfileNavigator.openXQDetail(fragment.getContext(), entry, false);
    }
}
