package com.zalrabex.cherry.ui.bqmm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;

/**
 * The row under a chat or comment with the text field, the emoji toggle and the send button;
 * the menus that hold one reach its views through these members.
 */
public abstract class EaseChatPrimaryMenuBase extends RelativeLayout {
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

    public abstract BQMMEditView getEditText();

    public abstract BQMMSendButton getButtonSend();

    public abstract View getKeyboardToggleButton();

    public abstract void resetEmoticonIcon();

    public abstract void hideKeyboard();
}
