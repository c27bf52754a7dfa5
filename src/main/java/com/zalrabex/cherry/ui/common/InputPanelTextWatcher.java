package com.zalrabex.cherry.ui.common;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing means the text field is in use again: keyboard callbacks are no longer muted.
 */
class InputPanelTextWatcher implements TextWatcher {
    final InputPanelFragment fragment;

    InputPanelTextWatcher(InputPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.callbacksMuted = false;
    }
}
