package com.zalrabex.cherry.ui.chatroom;

import android.graphics.Bitmap;

import functions.ObjectAction;

/**
 * Adapts an untyped ObjectAction to showBlurred. The value must be a Bitmap, or the cast throws
 * ClassCastException.
 */
final class BitmapCallback implements ObjectAction {
    private final HotFragmentBlurCallback target;

    private BitmapCallback(HotFragmentBlurCallback target) {
        this.target = target;
    }

    public static ObjectAction create(HotFragmentBlurCallback target) {
        return new BitmapCallback(target);
    }

    private static ObjectAction obtain(HotFragmentBlurCallback target) {
        return new BitmapCallback(target);
    }

    @Override
    public void call(Object value) {
        target.showBlurred((Bitmap) value);
    }
}
