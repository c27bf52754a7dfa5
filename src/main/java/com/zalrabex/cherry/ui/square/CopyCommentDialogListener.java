/*
 * Copies a comment's text to the system clipboard when a menu button bound to this listener is
 * pressed.
 */
package com.zalrabex.cherry.ui.square;

import android.content.ClipboardManager;
import android.content.Context;

import com.zalrabex.cherry.model.xq.XQCommentEntry;
import com.zalrabex.cherry.ui.common.widget.dialog.MenuDialog;

class CopyCommentDialogListener implements MenuDialog.ButtonListener {
    final XQDetailActivity activity;
    final XQCommentEntry entry;

    CopyCommentDialogListener(XQDetailActivity activity, XQCommentEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onButtonClick(int tag, Object data) {
        // Tag and data are ignored. The toast is shown first, then the trimmed comment content is
        // put on the clipboard through the application context's ClipboardManager.
        this.activity.showShortToast("复制");
        ((ClipboardManager) this.activity.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.entry.getCommentContent().trim());
    }
}
