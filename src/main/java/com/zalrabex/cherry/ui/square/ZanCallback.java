/*
 * Completes a zan toggle for one rank-list row. On success it moves the entry's zan count by one
 * and redraws that row; on failure it shows a toast. Both paths require the fragment's activity to
 * still be alive.
 */
package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;

import com.zalrabex.cherry.model.xq.XQEntry;

class ZanCallback implements ResultCallback<Void> {
    final XQRankFragment fragment;
    final XQEntry entry;
    /**
     * The state that was requested, not the state the server reports back.
     */
    final boolean isLiked;
    final int position;

    ZanCallback(XQRankFragment fragment, XQEntry entry, boolean isLiked, int position) {
        this.fragment = fragment;
        this.entry = entry;
        this.isLiked = isLiked;
        this.position = position;
    }

    @Override
    public void onSuccess(Void result) {
        if (fragment.isActivityAlive()) {
            // For example, a count of 5 becomes 6 when isLiked is true and 4 when it is false.
            // Only the row at position is then redrawn.
            int count = entry.getZanCount();
            if (isLiked) {
                count++;
            } else {
                count--;
            }
            entry.setZanCount(count);
            fragment.adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (fragment.isActivityAlive()) {
            fragment.showToast("点赞失败");
        }
    }
}
