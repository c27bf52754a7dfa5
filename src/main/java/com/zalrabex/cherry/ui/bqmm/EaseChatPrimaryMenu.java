/*
 * Builds the chat input row from a layout and sends its taps to the owning input menu. The mode
 * buttons swap the text field for the hold-to-talk button and back. The emoji and more buttons
 * toggle panels, and touches on the speak button go to the input menu's voice handler. Through the
 * base class's abstract methods the input menu adds and deletes text, reads the field and send
 * button, and hides the soft keyboard.
 */
package com.zalrabex.cherry.ui.bqmm;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.zalrabex.cherry.R;
import com.zalrabex.framework.utils.KeyboardUtils;

/**
 * The chat's primary row: voice / keyboard switch, the text field (or the hold-to-talk button in
 * voice mode), the emoji toggle, the "more" button and the send button. The buttons report to
 * the EaseChatInputMenu that holds the row.
 */
public class EaseChatPrimaryMenu extends EaseChatPrimaryMenuBase implements View.OnClickListener, View.OnTouchListener {
    private final EaseChatInputMenu inputMenu;
    private final View voiceButton;
    private final View keyboardButton;
    private final View speakButton;
    private final View emoticonButton;
    private final BQMMEditView editText;
    private final BQMMSendButton sendButton;

    /**
     * inputMenu must not be null, because every click branch and every touch below calls into it.
     */
    public EaseChatPrimaryMenu(Context context, EaseChatInputMenu inputMenu) {
        super(context);
        this.inputMenu = inputMenu;
        // Inflating into this view must come before the findViewById calls below, which look the
        // children up inside it.
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_primary_menu, this);
        voiceButton = findViewById(R.id.btn_set_mode_voice);
        keyboardButton = findViewById(R.id.btn_set_mode_keyboard);
        speakButton = findViewById(R.id.btn_press_to_speak);
        emoticonButton = findViewById(R.id.iv_face);
        editText = (BQMMEditView) findViewById(R.id.et_sendmessage);
        sendButton = (BQMMSendButton) findViewById(R.id.btn_send);
        voiceButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        emoticonButton.setOnClickListener(this);
        // The more button is not kept in a field; onClick tells its clicks apart by id.
        findViewById(R.id.btn_more).setOnClickListener(this);
        editText.setOnClickListener(this);
        // The speak button takes touches rather than clicks, so the press and the release both
        // reach onVoiceTouch.
        speakButton.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. A click from any other view matches no branch and does nothing.
        int id = view.getId();
        if (id == R.id.btn_set_mode_voice || id == R.id.btn_set_mode_keyboard) {
            // voice mode swaps the text field for the hold-to-talk button, and back
            boolean voice = id == R.id.btn_set_mode_voice;
            voiceButton.setVisibility(voice ? View.GONE : View.VISIBLE);
            keyboardButton.setVisibility(voice ? View.VISIBLE : View.GONE);
            speakButton.setVisibility(voice ? View.VISIBLE : View.GONE);
            editText.setVisibility(voice ? View.GONE : View.VISIBLE);
            // Either switch closes any open extend panel; only the switch to voice also hides the
            // soft keyboard.
            inputMenu.hideExtendMenuContainer();
            if (voice) {
                hideKeyboard();
            }
        } else if (id == R.id.iv_face) {
            inputMenu.toggleEmojicon();
        } else if (id == R.id.btn_more) {
            inputMenu.toggleMore();
        } else if (id == R.id.et_sendmessage) {
            // Tapping into the text field closes any open extend panel.
            inputMenu.hideExtendMenuContainer();
        }
    }

    /** Holding the speak button goes to the input menu's listener (recording). */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The result is whatever onVoiceTouch returns, and by touch-listener rules it decides
        // whether this button consumes the rest of the gesture.
        return inputMenu.onVoiceTouch(v, event);
    }

    @Override
    public void appendText(CharSequence text) {
        editText.append(text);
    }

    @Override
    public void deleteBackward() {
        // On an empty field no key event is sent, so a delete request does nothing.
        if (!TextUtils.isEmpty(editText.getText())) {
            // Sends only a key-down DEL event, letting the field's own key handling remove the
            // text before the cursor instead of editing the text directly.
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    @Override
    public BQMMEditView getEditText() {
        return editText;
    }

    @Override
    public BQMMSendButton getButtonSend() {
        return sendButton;
    }

    @Override
    public View getKeyboardToggleButton() {
        // The emoji button is the view handed out as the keyboard toggle button.
        return emoticonButton;
    }

    @Override
    public void resetEmoticonIcon() {
        // Only the emoji button's selected state is cleared; nothing else in the row changes.
        emoticonButton.setSelected(false);
    }

    @Override
    public void hideKeyboard() {
        // Uses the context stored by the base class, together with the text field, to hide the
        // soft keyboard.
        KeyboardUtils.hideSoftInput(context, editText);
    }
}
