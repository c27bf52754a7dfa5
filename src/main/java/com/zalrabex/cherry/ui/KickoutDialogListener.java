/*
 * Cancel callback for the kick-out dialog shown by RoomEventHandler; it keeps that handler, and
 * its onCancel takes no action.
 */
package com.zalrabex.cherry.ui;

import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;

class KickoutDialogListener implements ConfirmDialog.CancelCallback {

    final RoomEventHandler handler;

    KickoutDialogListener(RoomEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel() {
    }
}
