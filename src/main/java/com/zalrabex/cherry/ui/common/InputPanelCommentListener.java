package com.zalrabex.cherry.ui.common;

import android.view.View;

import java.util.Collections;

/**
 * The comment bar's listener inside InputPanelFragment: a sent text goes to the panel's listener,
 * and keyboard callbacks stay muted while the emoji keyboard replaces the soft keyboard.
 */
final class InputPanelCommentListener implements CommentInputMenu.CommentInputListener {
    private final InputPanelFragment fragment;

    InputPanelCommentListener(InputPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendComment(String commentText) {
        if (fragment.listener != null) {
            fragment.listener.onPanelAction(Collections.<Object>singletonList(commentText), false);
        }
    }

    @Override
    public void onEmojiconToggled() {
        fragment.callbacksMuted =
                fragment.mInputPanel.mInputPanelEditEmoticonSelected.getVisibility() == View.VISIBLE;
    }
}
