/*
 * Sends a delete request for one comment when its menu button is pressed. It hands itself to
 * DeleteCommentCallback so the reply reaches the same activity and entry.
 */
package com.zalrabex.cherry.ui.square;

import com.zalrabex.cherry.model.xq.XQApi;
import com.zalrabex.cherry.model.xq.XQCommentEntry;
import com.zalrabex.cherry.ui.common.widget.dialog.MenuDialog;

import service.ServiceLocator;

class DeleteCommentDialogListener implements MenuDialog.ButtonListener {
    final XQDetailActivity activity;
    final XQCommentEntry entry;

    DeleteCommentDialogListener(XQDetailActivity activity, XQCommentEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onButtonClick(int tag, Object data) {
        // The request uses the activity entry's xq id and the comment's message id. The comment
        // list is changed only later, in the callback, after success.
        ServiceLocator.get(XQApi.class).deleteComment(this.activity.xqEntry.getXqId(), this.entry.getMsgId(), new DeleteCommentCallback(this));
    }
}
