/*
 * Click handler that starts camera capture by calling captureImageFromCamera on its
 * ModifyUserInfoFragment for every click.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {

    final ModifyUserInfoFragment modifyFragment;

    AvatarClickListener(ModifyUserInfoFragment modifyFragment) {
        this.modifyFragment = modifyFragment;
    }

    @Override
    public void onClick(View v) {
        modifyFragment.captureImageFromCamera();
    }
}
