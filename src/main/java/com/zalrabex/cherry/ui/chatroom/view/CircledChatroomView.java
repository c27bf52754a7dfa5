/*
 * Image view that rotates itself from 0 to 360 degrees every eight seconds, at a constant rate,
 * for as long as it is attached to a window.
 */
package com.zalrabex.cherry.ui.chatroom.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Round room avatar that keeps turning while it is attached, like a playing record.
 */
public class CircledChatroomView extends ImageView {
    private ValueAnimator animator;

    public CircledChatroomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is made on each attach. The linear interpolator keeps the speed even, so
        // the repeat from 360 back to 0 shows no jump, since both angles look the same.
        animator = ValueAnimator.ofFloat(0f, 360f).setDuration(8000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(CircledViewAnimatorListener.create(this));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before detaching stops the endlessly repeating animator from rotating a view
        // that is no longer on screen.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    void handleAnimatorUpdate(ValueAnimator animation) {
        // The animated value is a Float from 0 to 360, applied directly as the rotation in
        // degrees.
        setRotation((Float) animation.getAnimatedValue());
    }
}
