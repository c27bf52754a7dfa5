/*
 * Handles the answer of a text-input confirm dialog for a room. The submitted text is passed as
 * the password to the fragment's doEnterRoom, together with the room and the notifyOnSend flag.
 * Cancelling does nothing.
 */
package com.zalrabex.cherry.ui;

import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;
import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;

class InputDialogCallback implements ConfirmDialog.DialogAction {
    final BaseFragment fragment;
    final CRRoomItem roomItem;
    final boolean notifyOnSend;

    InputDialogCallback(BaseFragment fragment, CRRoomItem roomItem, boolean notifyOnSend) {
        this.fragment = fragment;
        this.roomItem = roomItem;
        this.notifyOnSend = notifyOnSend;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onTextSubmitted(final String password) {
        fragment.doEnterRoom(roomItem, password, notifyOnSend);
    }
}
