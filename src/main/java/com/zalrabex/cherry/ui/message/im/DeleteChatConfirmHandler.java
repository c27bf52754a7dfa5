/*
 * Handles the confirm dialog opened by DeleteChatDialogListener. Cancel does nothing. Confirm asks
 * VLoveService to end the love with the peer's love id, passing a DeleteLoveCallback that reaches
 * the fragment through this handler.
 */
package com.zalrabex.cherry.ui.message.im;

import com.zalrabex.cherry.model.love.VLoveService;
import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;
import service.ServiceLocator;

class DeleteChatConfirmHandler implements ConfirmDialog.ConfirmCallback {
    final DeleteChatDialogListener dialogListener;

    DeleteChatConfirmHandler(DeleteChatDialogListener listener) {
        dialogListener = listener;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // If the activity is no longer alive, the request is not sent.
        if (!dialogListener.fragment.isActivityAlive()) {
            return;
        }
        ServiceLocator.get(VLoveService.class)
                .byeLove(dialogListener.fragment.peer.getLoveid(), new DeleteLoveCallback(this));
    }
}
