package com.zalrabex.cherry.ui.chatroom;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the OK button of the rename / password screen only while the input holds text.
 */
class InputTextWatcher implements TextWatcher {
    final ChatroomModifyAttrsFragment fragment;

    InputTextWatcher(ChatroomModifyAttrsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.mBtnOk.setEnabled(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
