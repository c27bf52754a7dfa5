/*
 * Finishes a comment deletion started by DeleteCommentDialogListener, reading the activity and the
 * entry from that listener.
 */
package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;

class DeleteCommentCallback implements ResultCallback<Void> {
    final DeleteCommentDialogListener parent;

    DeleteCommentCallback(DeleteCommentDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Void result) {
        // The adapter is changed only while the activity is alive, so a reply after leaving the
        // screen does nothing. The failure toast has no such check.
        if (this.parent.activity.isActivityAlive()) {
            this.parent.activity.commentAdapter.remove(this.parent.entry);
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        this.parent.activity.showShortToast("删除评论失败");
    }
}
