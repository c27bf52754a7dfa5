package com.zalrabex.cherry.ui.common;

import android.view.View;

/**
 * Posted 50 ms after the soft keyboard was asked to hide: shows the emoji keyboard in its place.
 */
final class EmojiconMenuShowRunnable implements Runnable {
    private final CommentInputMenu menu;

    EmojiconMenuShowRunnable(CommentInputMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.getBQMMKeyboard().setVisibility(View.VISIBLE);
        menu.mEmojiconMenuContainer.setVisibility(View.VISIBLE);
    }
}
