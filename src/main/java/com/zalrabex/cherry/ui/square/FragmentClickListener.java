/*
 * Forwards a view click to XQSquareFragment.onWriteClick.
 */
package com.zalrabex.cherry.ui.square;

import android.view.View;

final class FragmentClickListener implements android.view.View.OnClickListener {
    private final XQSquareFragment fragment;

    /**
     * The constructor and wrap are private, so instances come only from the static of factory. It
     * returns the listener typed as a plain View.OnClickListener.
     */
    private FragmentClickListener(XQSquareFragment xQSquareFragment) {
        this.fragment = xQSquareFragment;
    }

    private static android.view.View.OnClickListener wrap(XQSquareFragment xQSquareFragment) {
        return new FragmentClickListener(xQSquareFragment);
    }

    public static android.view.View.OnClickListener of(XQSquareFragment xQSquareFragment) {
        return wrap(xQSquareFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onWriteClick(view);
    }
}
