/*
 * On each text change, hands the current input as the keyword to the EmojiPopupManager for the
 * fragment's context, anchors that manager to the keyboard toggle button and gives it to
 * EmojiManager. The before and after callbacks do nothing.
 */
package com.zalrabex.cherry.ui.message.im;

import android.text.Editable;
import android.text.TextWatcher;

import app.manager.EmojiManager;
import app.popup.EmojiPopupManager;

class InputTextWatcher implements TextWatcher {

    final ChatFragment fragment;

    InputTextWatcher(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        EmojiPopupManager emojiPopupManager = EmojiPopupManager.getInstance(fragment.getContext());
        emojiPopupManager.setKeyword(s.toString());
        emojiPopupManager.setAnchor(fragment.mInputMenu.getPrimaryMenu().getKeyboardToggleButton());
        EmojiManager.getInstance().setPopupManager(emojiPopupManager);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
