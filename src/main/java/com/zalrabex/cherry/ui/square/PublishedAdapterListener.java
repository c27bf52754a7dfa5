package com.zalrabex.cherry.ui.square;

import com.zalrabex.cherry.model.xq.XQEntry;

/**
 * Passes XQAdapter item actions to the activity with the same entry and position. Delete maps to
 * confirmDelete.
 */
class PublishedAdapterListener implements XQAdapter.ItemActionListener {
    final XQPublisedActivity activity;

    PublishedAdapterListener(XQPublisedActivity xQPublisedActivity) {
        this.activity = xQPublisedActivity;
    }

    @Override
    public void onZanClick(XQEntry xQEntry, int i) {
        this.activity.onZanClick(xQEntry, i);
    }

    @Override
    public void onCommentClick(XQEntry xQEntry, int i) {
        this.activity.onCommentClick(xQEntry, i);
    }

    @Override
    public void onDeleteClick(XQEntry xQEntry, int i) {
        this.activity.confirmDelete(xQEntry, i);
    }
}
