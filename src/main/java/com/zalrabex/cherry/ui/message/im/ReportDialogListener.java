/*
 * Handles the report button of a dialog. It only shows a toast through the fragment and ignores
 * the button index and tag.
 */
package com.zalrabex.cherry.ui.message.im;

import com.zalrabex.cherry.ui.common.widget.dialog.DialogItem;

class ReportDialogListener implements DialogItem.ButtonListener {

    final ChatFragment fragment;

    ReportDialogListener(ChatFragment f) {
        fragment = f;
    }

    @Override
    public void onDialogButton(int i, Object tag) {
        fragment.showToast("举报对方");
    }
}
