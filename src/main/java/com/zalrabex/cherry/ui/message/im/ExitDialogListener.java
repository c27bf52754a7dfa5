/*
 * When the confirm dialog's exit callback fires, opens the main tab with "tag_hot" and then
 * finishes the fragment's activity, leaving the chat.
 */
package com.zalrabex.cherry.ui.message.im;

import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;
import navigation.UserProfileNavigator;

class ExitDialogListener implements ConfirmDialog.CancelCallback {
    final ChatFragment fragment;

    ExitDialogListener(ChatFragment f) {
        fragment = f;
    }

    @Override
    public void onExit() {
        UserProfileNavigator.openMainTab(fragment.getActivity(), "tag_hot");
        fragment.getActivity().finish();
    }
}
