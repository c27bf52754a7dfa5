/*
 * Dismisses the alertDialog and then calls onCancel on the CancelCallback when one is set. This
 * uses dismiss, not cancel, so the dialog's own cancel listener is not fired.
 */
package com.zalrabex.cherry.ui.common.widget.dialog;

import android.view.View;

class DismissThenInvokeCListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final ConfirmDialog.CancelCallback callback;

    DismissThenInvokeCListener(ConfirmDialog dialog, ConfirmDialog.CancelCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.alertDialog.dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }
}
