package com.zalrabex.cherry.ui.main;

import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;

/**
 * This class acts as a listener for the Dialog and forwards all requests
 * to the given {@link permissions.PermissionCallback}.
 */

class ForwardingDialogListener implements ConfirmDialog.ConfirmCallback {

    final MainActivity activity;
    final permissions.PermissionCallback callback;
    ForwardingDialogListener(MainActivity act, permissions.PermissionCallback cbk) {
        activity = act;
        callback = cbk;
    }

    /**
     * Confirm asks for the permission again; cancel ends in onDenied.
     */
    @Override
    public void onConfirm() {
        callback.onRequest();
    }

    @Override
    public void onCancel() {
        callback.onDenied();
    }
}
