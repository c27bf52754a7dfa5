/*
 * Calls onPositive while the dialog is still showing and dismisses it afterwards. If the callback
 * throws, the dismiss line is never reached, and a null callback only dismisses.
 */
package com.zalrabex.cherry.ui.common.widget.dialog;

import android.view.View;

class InvokeAThenDismissListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final ConfirmDialog.ConfirmCallback callback;

    InvokeAThenDismissListener(ConfirmDialog dialog, ConfirmDialog.ConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onPositive();
        }
        dialog.alertDialog.dismiss();
    }
}
