/*
 * Animator update listener that only forwards. The constructor is private, so instances come only
 * from create, and each frame's animator is handed to handleAnimatorUpdate on the given view.
 */
package com.zalrabex.cherry.ui.chatroom.view;

import android.animation.ValueAnimator;

/**
 * Forwards animator value updates to the chatroom view.
 */
final class CircledViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final CircledChatroomView view;

    private CircledViewAnimatorListener(CircledChatroomView view) {
        this.view = view;
    }

    public static ValueAnimator.AnimatorUpdateListener create(CircledChatroomView view) {
        return new CircledViewAnimatorListener(view);
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.handleAnimatorUpdate(animation);
    }
}
