/*
 * Runs onCancel before calling cancel() on the alertDialog. Because cancel() also triggers any
 * OnCancelListener set on that dialog, cancel logic may be notified from both places.
 */
package com.zalrabex.cherry.ui.common.widget.dialog;

import android.view.View;

class InvokeCThenCancelListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final ConfirmDialog.CancelCallback callback;

    InvokeCThenCancelListener(ConfirmDialog dialog, ConfirmDialog.CancelCallback callback) {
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
