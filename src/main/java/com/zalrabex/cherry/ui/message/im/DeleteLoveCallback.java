/*
 * Receives the result of ending the love through VLoveService. On success it opens the main tab
 * with "tag_hot" and finishes the chat activity. On failure it shows a toast and leaves the screen
 * in place.
 */
package com.zalrabex.cherry.ui.message.im;

import app.callback.ResultCallback;
import navigation.UserProfileNavigator;

class DeleteLoveCallback implements ResultCallback<Void> {
    final DeleteChatConfirmHandler confirmListener;

    DeleteLoveCallback(DeleteChatConfirmHandler listener) {
        confirmListener = listener;
    }

    @Override
    public void onSuccess(Void data) {
        // The reply comes back through a callback, so each branch checks first that the activity
        // is still alive before touching it.
        if (confirmListener.dialogListener.fragment.isActivityAlive()) {
            UserProfileNavigator.openMainTab(confirmListener.dialogListener.fragment.getActivity(), "tag_hot");
            confirmListener.dialogListener.fragment.getActivity().finish();
        }
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        if (confirmListener.dialogListener.fragment.isActivityAlive()) {
            confirmListener.dialogListener.fragment.showToast("结束恋情失败");
        }
    }
}
