package com.zalrabex.cherry.ui.chatroom;

import android.graphics.Bitmap;

import rx.functions.Action1;

/**
 * Adapts an untyped Action1 to showBlurred. The value must be a Bitmap, or the cast throws
 * ClassCastException.
 */
final class BitmapCallback implements Action1 {
    private final HotFragmentBlurCallback target;

    private BitmapCallback(HotFragmentBlurCallback target) {
        this.target = target;
    }

    public static Action1 create(HotFragmentBlurCallback target) {
        return new BitmapCallback(target);
    }

    private static Action1 obtain(HotFragmentBlurCallback target) {
        return new BitmapCallback(target);
    }

    @Override
    public void call(Object value) {
        target.showBlurred((Bitmap) value);
    }
}
