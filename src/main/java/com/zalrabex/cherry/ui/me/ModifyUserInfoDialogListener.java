package com.zalrabex.cherry.ui.me;

import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;

/**
 * The first option ("保存") saves the edits. The second option ("不保存") discards them.
 */
class ModifyUserInfoDialogListener implements ConfirmDialog.ConfirmCallback {

    final ModifyUserInfoFragment modifyFragment;

    ModifyUserInfoDialogListener(ModifyUserInfoFragment modifyFragment) {
        this.modifyFragment = modifyFragment;
    }

    @Override
    public void onFirstOptionSelected() {
        modifyFragment.saveUserInfo();
    }

    @Override
    public void onSecondOptionSelected() {
        modifyFragment.resetEdits();
    }
}
