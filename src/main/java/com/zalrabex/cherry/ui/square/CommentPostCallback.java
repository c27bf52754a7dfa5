/*
 * Handles the reply to posting a comment on the detail screen. On success it clears and hides the
 * input panel and fetches comments again; on failure it shows a short toast.
 */
package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;

class CommentPostCallback implements ResultCallback<Long> {
    final XQDetailActivity activity;

    CommentPostCallback(XQDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Long l) {
        this.activity.inputPanel.getEditText().setText("");
        this.activity.hideInputPanel();
        this.activity.autoFetchComments = true;
        // The Long result is ignored. fetchComments gets true when the list already has items and
        // false when it is empty; for example, 0 items passes false.
        if (this.activity.commentAdapter.getItemCount() > 0) {
            this.activity.fetchComments(true);
        } else {
            this.activity.fetchComments(false);
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        this.activity.showShortToast("发送评论失败");
    }
}
