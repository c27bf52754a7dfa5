/*
 * Watches a PMInputView's edit text, logs each change and keeps the text within maxLength while
 * showing a "length / max" counter.
 */
package com.zalrabex.cherry.ui.common.widget;

import android.text.Editable;
import android.text.TextWatcher;

import logging.Logger;

class PMInputTextWatcher implements TextWatcher{
    final PMInputView inputView;

    PMInputTextWatcher(PMInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Logger.debug("beforeTextChanged : s:%s, start:%d, count:%d, after:%d", s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Over-long text is cut to maxLength and the cursor moved to the end. That setText fires
        // this callback again with the shorter text, which then updates the counter. E.g. with
        // maxLength 10, pasting to 12 characters leaves 10 and shows "10 / 10".
        Logger.debug("onTextChanged : s:%s, start:%d, count:%d, before:%d", s, start, before, count);
        int len = s.length();
        if (len > inputView.maxLength) {
            inputView.mInputEdittext.setText(s.subSequence(0, inputView.maxLength));
            inputView.mInputEdittext.setSelection(inputView.mInputEdittext.getText().length());
        }else {
            inputView.mInputLimitTipsTextView.setText(len + " / " + inputView.maxLength);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
