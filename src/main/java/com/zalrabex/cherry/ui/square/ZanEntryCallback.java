/*
 * Applies a successful like or unlike to one entry in the published list. It adjusts the entry's
 * stored zan count and redraws that row; failure shows a toast.
 */
package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;

import com.zalrabex.cherry.model.xq.XQEntry;

class ZanEntryCallback implements ResultCallback<Void> {
    final XQPublisedActivity activity;
    final XQEntry entry;
    final boolean liked;
    /**
     * The adapter position captured with the click. notifyItemChanged uses it, so it has to still
     * point at the same entry when the reply arrives.
     */
    final int position;

    ZanEntryCallback(XQPublisedActivity activity, XQEntry entry, boolean liked, int position) {
        this.activity = activity;
        this.entry = entry;
        this.liked = liked;
        this.position = position;
    }

    @Override
    public void onSuccess(Void result) {
        if (this.activity.isActivityAlive()) {
            // The entry's own count is the base. For example, 4 liked becomes 5, and 4 unliked
            // becomes 3.
            int zanCount = this.entry.getZanCount();
            if (this.liked) {
                zanCount++;
            } else {
                zanCount--;
            }
            this.entry.setZanCount(zanCount);
            this.activity.adapter.notifyItemChanged(this.position);
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        // A late reply shows no toast once the activity is gone, and the same text is shown for
        // both like and unlike.
        if (this.activity.isActivityAlive()) {
            this.activity.showShortToast("点赞失败");
        }
    }
}
