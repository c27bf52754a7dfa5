/*
 * Passes item actions from XQAdapter rows on to XQPublisedActivity, keeping the entry and its
 * adapter position for each action.
 */
package com.zalrabex.cherry.ui.square;

import com.zalrabex.cherry.model.xq.XQEntry;

class PublishedAdapterListener implements XQAdapter.ItemActionListener {
    final XQPublisedActivity activity;

    PublishedAdapterListener(XQPublisedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZanClick(XQEntry entry, int position) {
        this.activity.onZanClick(entry, position);
    }

    @Override
    public void onCommentClick(XQEntry entry, int position) {
        this.activity.onCommentClick(entry, position);
    }

    /**
     * A delete click goes to confirmDelete rather than straight to a delete request.
     */
    @Override
    public void onDeleteClick(XQEntry entry, int position) {
        this.activity.confirmDelete(entry, position);
    }
}
