/*
 * Relays zan and comment taps from XQAdapter rows to the rank fragment, passing the entry and its
 * position. The secondary action does nothing.
 */
package com.zalrabex.cherry.ui.square;

import com.zalrabex.cherry.model.xq.XQEntry;

class RankAdapterListener implements XQAdapter.ActionListener {
    final XQRankFragment fragment;

    RankAdapterListener(XQRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onZanClick(XQEntry entry, int position) {
        fragment.onZanClick(entry, position);
    }

    @Override
    public void onCommentClick(XQEntry entry, int position) {
        fragment.onCommentClick(entry, position);
    }

    @Override
    public void onSecondaryClick(XQEntry entry, int position) {

    }
}
