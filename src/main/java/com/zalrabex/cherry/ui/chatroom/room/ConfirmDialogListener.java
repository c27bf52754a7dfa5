/*
 * Confirm dialog callback for leaving the room: confirming runs activity.execLeaveRoom, and
 * cancelling does nothing, so the user stays.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;

class ConfirmDialogListener implements ConfirmDialog.ConfirmCallback {

  final ChatroomActivity activity;

  ConfirmDialogListener(ChatroomActivity activity) {
    this.activity = activity;
  }

  @Override public void onCancel() {
  }

  @Override public void onConfirm() {
    activity.execLeaveRoom();
  }
}
