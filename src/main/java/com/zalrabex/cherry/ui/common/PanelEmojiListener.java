package com.zalrabex.cherry.ui.common;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

import app.manager.EmojiSelectListener;

/**
 * EmojiManager's hook for the comment panel: a message ready to send goes to the panel's
 * listener; a picked emoji is already placed in the edit view by the keyboard.
 */
final class PanelEmojiListener implements EmojiSelectListener {
    private final InputPanelFragment fragment;

    PanelEmojiListener(InputPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmojiSelected(Emoji emoji) {
    }

    @Override
    public void onMessageReady(List<Object> content, boolean isEmoji) {
        if (fragment.listener != null) {
            fragment.listener.onPanelAction(content, isEmoji);
        }
    }
}
