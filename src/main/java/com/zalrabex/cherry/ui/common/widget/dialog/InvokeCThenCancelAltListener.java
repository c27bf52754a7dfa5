/*
 * Calls onCancel first and then cancel() on the alertDialog. Unlike dismiss, cancel also fires any
 * cancel listener registered on the dialog, so cancel handling can run twice.
 */
package com.zalrabex.cherry.ui.common.widget.dialog;

import android.view.View;

class InvokeCThenCancelAltListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final ConfirmDialog.CancelCallback callback;

    InvokeCThenCancelAltListener(ConfirmDialog dialog, ConfirmDialog.CancelCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onCancel();
        }
        dialog.alertDialog.cancel();
    }
}
