/*
 * Relays the result of a comment-list request to XQDetailActivity.onCommentsLoaded, passing back
 * the refresh flag chosen when the request was made.
 */
package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;

import com.zalrabex.cherry.model.xq.XQCommentEntry;

import java.util.List;

class CommentListCallback implements ResultCallback<List<XQCommentEntry>> {
    final XQDetailActivity activity;
    /**
     * Handed back unchanged so the activity can tell which kind of fetch finished.
     */
    final boolean refresh;

    CommentListCallback(XQDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(List<XQCommentEntry> list) {
        this.activity.onCommentsLoaded(this.refresh, true, list);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        // On failure the success flag is false and the list is null, so onCommentsLoaded has to
        // accept a null list.
        this.activity.onCommentsLoaded(this.refresh, false, null);
    }
}
