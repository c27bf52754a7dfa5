package com.zalrabex.cherry.ui.bqmm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.zalrabex.cherry.R;

/**
 * The chat's input area: the primary row, and under it one of the emoji keyboard or the extend
 * menu (picture and the other attachments).
 */
public class EaseChatInputMenu extends LinearLayout {
    private FrameLayout primaryMenuContainer;
    private View extendMenuContainer;
    private EaseChatExtendMenu chatExtendMenu;
    private BQMMKeyboard emojiconMenu;
    private EaseChatPrimaryMenu chatPrimaryMenu;
    private InputListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input_menu, this);
        primaryMenuContainer = (FrameLayout) findViewById(R.id.primary_menu_container);
        extendMenuContainer = findViewById(R.id.extend_menu_container);
        chatExtendMenu = (EaseChatExtendMenu) findViewById(R.id.extend_menu);
        emojiconMenu = (BQMMKeyboard) LayoutInflater.from(context).inflate(R.layout.ease_layout_emojicon_menu, null);
        ((FrameLayout) findViewById(R.id.emojicon_menu_container)).addView(emojiconMenu);
    }

    /** Puts in the primary row and lays out the keyboard and the extend items added so far. */
    public void init() {
        chatPrimaryMenu = new EaseChatPrimaryMenu(getContext(), this);
        primaryMenuContainer.addView(chatPrimaryMenu);
        emojiconMenu.initView();
        chatExtendMenu.init();
    }

    public void setChatInputMenuListener(InputListener listener) {
        this.listener = listener;
    }

    public BQMMKeyboard getEmojiconMenu() {
        return emojiconMenu;
    }

    public EaseChatPrimaryMenu getPrimaryMenu() {
        return chatPrimaryMenu;
    }

    public void addExtendMenuItem(int nameRes, int iconRes, int itemId, EaseChatExtendMenu.ItemClickListener l) {
        chatExtendMenu.registerMenuItem(nameRes, iconRes, itemId, l);
    }

    void toggleMore() {
        toggle(chatExtendMenu, emojiconMenu);
    }

    void toggleEmojicon() {
        toggle(emojiconMenu, chatExtendMenu);
    }

    /** Shows shown (hiding the other) or, when it is already up, closes the container. */
    private void toggle(View shown, View other) {
        if (extendMenuContainer.getVisibility() == VISIBLE && shown.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return;
        }
        chatPrimaryMenu.hideKeyboard();
        other.setVisibility(GONE);
        shown.setVisibility(VISIBLE);
        extendMenuContainer.setVisibility(VISIBLE);
        chatPrimaryMenu.getKeyboardToggleButton().setSelected(shown == emojiconMenu);
    }

    void hideExtendMenuContainer() {
        extendMenuContainer.setVisibility(GONE);
        chatPrimaryMenu.resetEmoticonIcon();
    }

    boolean onVoiceTouch(View v, MotionEvent event) {
        return listener != null && listener.onVoiceTouch(v, event);
    }

    /**
     * Back closes an open keyboard or extend menu first; true when there was none, so the screen
     * may close.
     */
    public boolean onBackPressed() {
        if (extendMenuContainer.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }

    public interface InputListener {
        void onSendText(String content);

        boolean onVoiceTouch(View v, MotionEvent event);
    }
}
