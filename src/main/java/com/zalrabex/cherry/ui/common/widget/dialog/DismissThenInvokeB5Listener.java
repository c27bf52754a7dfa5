/*
 * Each click dismisses the ConfirmDialog's alertDialog and then, if a callback exists, invokes its
 * onNegative. The dismiss is unconditional.
 */
package com.zalrabex.cherry.ui.common.widget.dialog;

import android.view.View;

class DismissThenInvokeB5Listener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final ConfirmDialog.ConfirmCallback callback;

    DismissThenInvokeB5Listener(ConfirmDialog dialog, ConfirmDialog.ConfirmCallback callback) {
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
