/*
 * Watches the comment field and sets the menu's send button after each edit; only afterTextChanged
 * does any work.
 */
package com.zalrabex.cherry.ui.common;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The send button is enabled only while the comment field holds text.
 */
class CommentMenuTextWatcher implements TextWatcher {
    final CommentInputMenu menu;

    CommentMenuTextWatcher(CommentInputMenu menu) {
        this.menu = menu;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The state is recomputed from the whole text, so deleting the last character disables the
        // button.
        menu.mInputPanelEditSend.setEnabled(!TextUtils.isEmpty(s));
    }
}
