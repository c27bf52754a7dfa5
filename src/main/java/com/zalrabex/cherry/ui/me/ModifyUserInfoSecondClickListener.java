package com.zalrabex.cherry.ui.me;

import android.view.View;

/**
 * Click handler that starts a camera capture on the modify-info fragment.
 */
class ModifyUserInfoSecondClickListener implements View.OnClickListener {

    final ModifyUserInfoFragment modifyFragment;

    ModifyUserInfoSecondClickListener(ModifyUserInfoFragment modifyFragment) {
        this.modifyFragment = modifyFragment;
    }

    @Override
    public void onClick(View v) {
        modifyFragment.captureImageFromCamera();
    }
}
