/*
 * Closes the wrapped alertDialog and afterwards reports onNegative to the callback. Without a
 * callback, the click simply dismisses the dialog.
 */
package com.zalrabex.cherry.ui.common.widget.dialog;

import android.view.View;

class DismissThenInvokeB3Listener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final ConfirmDialog.ConfirmCallback callback;

    DismissThenInvokeB3Listener(ConfirmDialog dialog, ConfirmDialog.ConfirmCallback callback) {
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
