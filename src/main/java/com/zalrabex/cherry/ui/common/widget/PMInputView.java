/*
 * Builds a horizontal row of a single-line EditText filling the spare width and a counter TextView
 * after it; the PMInputTextWatcher attached in the constructor is handed this view and can reach
 * maxLength and both fields.
 */
package com.zalrabex.cherry.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One-line input with a "length / limit" counter after it; PMInputTextWatcher cuts the text at
 * the limit.
 */
public class PMInputView extends LinearLayout {
    /**
     * Stays Integer.MAX_VALUE until setLimit is called.
     */
    int maxLength = Integer.MAX_VALUE;
    EditText mInputEdittext;
    TextView mInputLimitTipsTextView;

    public PMInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mInputEdittext = new EditText(context);
        mInputEdittext.setSingleLine(true);
        addView(mInputEdittext, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mInputLimitTipsTextView = new TextView(context);
        addView(mInputLimitTipsTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mInputEdittext.addTextChangedListener(new PMInputTextWatcher(this));
    }

    public void setLimit(int limit) {
        maxLength = limit;
        // The counter is refreshed from the current length, so setLimit(20) with 5 characters
        // typed shows "5 / 20" before any further edit.
        mInputLimitTipsTextView.setText(mInputEdittext.length() + " / " + maxLength);
    }

    public EditText getInputEdittext() {
        return mInputEdittext;
    }
}
