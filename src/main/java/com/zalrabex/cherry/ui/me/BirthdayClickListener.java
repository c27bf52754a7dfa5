/*
 * Click handler that opens the birthday picker by calling showBirthdayPicker on its fragment for
 * every click.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;

class BirthdayClickListener implements View.OnClickListener {

    final ModifyUserInfoFragment modifyFragment;

    BirthdayClickListener(ModifyUserInfoFragment modifyFragment) {
        this.modifyFragment = modifyFragment;
    }

    @Override
    public void onClick(View v) {
        modifyFragment.showBirthdayPicker();
    }
}
