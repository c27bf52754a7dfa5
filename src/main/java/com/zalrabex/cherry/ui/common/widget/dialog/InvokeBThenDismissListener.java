/*
 * Calls onNegative before dismissing, so the callback sees the dialog still open. An exception
 * from the callback skips the dismiss, and a null callback just dismisses.
 */
package com.zalrabex.cherry.ui.common.widget.dialog;

import android.view.View;

class InvokeBThenDismissListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final ConfirmDialog.ConfirmCallback callback;

    InvokeBThenDismissListener(ConfirmDialog dialog, ConfirmDialog.ConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onNegative();
        }
        dialog.alertDialog.dismiss();
    }
}
