/*
 * Dismisses first and only then calls onNegative on the ConfirmCallback, guarding against a null
 * callback. The dialog closes in every case.
 */
package com.zalrabex.cherry.ui.common.widget.dialog;

import android.view.View;

class DismissThenInvokeBListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final ConfirmDialog.ConfirmCallback callback;

    DismissThenInvokeBListener(ConfirmDialog dialog, ConfirmDialog.ConfirmCallback callback) {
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
