/*
 * Reacts to any dialog button, ignoring its index and tag, by opening a confirm dialog on the
 * hosting activity, which must be a BaseActivity for the cast to hold. Confirming hands off to
 * DeleteChatConfirmHandler.
 */
package com.zalrabex.cherry.ui.message.im;

import com.zalrabex.cherry.ui.BaseActivity;
import com.zalrabex.cherry.ui.common.widget.dialog.DialogItem;

class DeleteChatDialogListener implements DialogItem.ButtonListener {
    final ChatFragment fragment;

    DeleteChatDialogListener(ChatFragment f) {
        fragment = f;
    }

    @Override
    public void onDialogButton(int which, Object tag) {
        ((BaseActivity) fragment.getActivity()).getDialog().showConfirmDialog("确定结束?", true,
                "将删除与对方的一切记录,删除之后不可恢复。", false,
                "结束本段恋情", "取消", true, true, new DeleteChatConfirmHandler(this));
    }
}
