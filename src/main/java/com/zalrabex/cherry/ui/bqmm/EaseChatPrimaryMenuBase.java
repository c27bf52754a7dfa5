package com.zalrabex.cherry.ui.bqmm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melink.bqmmsdk.widget.BQMMSendButton;

/**
 * Base of an input bar that works with the BQMM emoji keyboard: text editing, the send button and
 * the keyboard toggle.
 */
public abstract class EaseChatPrimaryMenuBase extends LinearLayout {
    protected Context context;

    public EaseChatPrimaryMenuBase(Context context) {
        super(context);
        this.context = context;
    }

    public EaseChatPrimaryMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public abstract void appendText(CharSequence text);

    public abstract void deleteBackward();

    public abstract EditText getEditText();

    public abstract BQMMSendButton getButtonSend();

    public abstract View getKeyboardToggleButton();

    public abstract void resetEmoticonIcon();

    public abstract void hideKeyboard();
}
