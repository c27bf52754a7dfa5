/*
 * Copies the whole field text into userInfo.setInterest on the ModifyUserInfoFragment it was
 * given, after each edit. The two earlier callbacks do nothing.
 */
package com.zalrabex.cherry.ui.me;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the edited copy's interest in step with its field.
 */
class InterestWatcher implements TextWatcher {
    final ModifyUserInfoFragment modifyFragment;

    InterestWatcher(ModifyUserInfoFragment modifyFragment) {
        this.modifyFragment = modifyFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for every change, setText included; an empty field stores an empty string.
        modifyFragment.userInfo.setInterest(s.toString());
    }
}
