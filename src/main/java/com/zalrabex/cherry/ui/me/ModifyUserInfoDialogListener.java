package com.zalrabex.cherry.ui.me;

import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;

/**
 * The first option discards the edits. The second option only refreshes the status bar and leaves
 * the edits untouched.
 */
class ModifyUserInfoDialogListener implements ConfirmDialog.ConfirmCallback {

    final ModifyUserInfoFragment modifyFragment;

    ModifyUserInfoDialogListener(ModifyUserInfoFragment modifyFragment) {
        this.modifyFragment = modifyFragment;
    }

    @Override
    public void onFirstOptionSelected() {
        modifyFragment.resetEdits();
    }

    @Override
    public void onSecondOptionSelected() {
        modifyFragment.setupStatusBar();
    }
}
