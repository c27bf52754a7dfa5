/*
 * Negative-button handler that closes the alertDialog before notifying onNegative. It tolerates a
 * null callback by only dismissing the dialog.
 */
package com.zalrabex.cherry.ui.common.widget.dialog;

import android.view.View;

class DismissThenInvokeB6Listener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final ConfirmDialog.ConfirmCallback callback;

    DismissThenInvokeB6Listener(ConfirmDialog dialog, ConfirmDialog.ConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.alertDialog.dismiss();
        if (callback != null) {
            callback.onNegative();
        }
    }
}
