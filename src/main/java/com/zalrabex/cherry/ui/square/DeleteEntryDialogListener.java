/*
 * Sends the delete request for a published entry once the user confirms the dialog. The reply goes
 * to DeleteEntryCallback, which reads the activity and entry from this listener.
 */
package com.zalrabex.cherry.ui.square;

import com.zalrabex.cherry.model.xq.XQApi;
import com.zalrabex.cherry.model.xq.XQEntry;
import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;

import service.ServiceLocator;

class DeleteEntryDialogListener implements ConfirmDialog.ConfirmCallback {
    final XQPublisedActivity activity;
    final XQEntry entry;

    DeleteEntryDialogListener(XQPublisedActivity activity, XQEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onConfirm() {
        ServiceLocator.get(XQApi.class).deleteXQ(this.entry.getXqId(), new DeleteEntryCallback(this));
    }

    /**
     * Cancelling sends nothing and leaves the list as it is.
     */
    @Override
    public void onCancel() {
    }
}
