/*
 * Each click dismisses the ConfirmDialog's alertDialog and then, if a callback exists, invokes its
 * onPositive. The dismiss happens regardless of the callback.
 */
package com.zalrabex.cherry.ui.common.widget.dialog;

import android.view.View;

class DismissThenInvokeA4Listener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final ConfirmDialog.ConfirmCallback callback;

    DismissThenInvokeA4Listener(ConfirmDialog dialog, ConfirmDialog.ConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.alertDialog.dismiss();
        if (callback != null) {
            callback.onPositive();
        }
    }
}
