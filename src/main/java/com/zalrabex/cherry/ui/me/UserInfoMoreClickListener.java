/*
 * Turns a View click into a call to UserInfoFragment.onMoreClick, passing on the clicked view, so
 * the fragment's method can be used as a click listener.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;

/**
 * More-button click handler that passes the clicked view to UserInfoFragment.onMoreClick.
 */
final class UserInfoMoreClickListener implements View.OnClickListener {

    private final UserInfoFragment fragment;

    private UserInfoMoreClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so every instance comes from this factory.
     */
    public static View.OnClickListener create(UserInfoFragment fragment) {
        return new UserInfoMoreClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onMoreClick(v);
    }
}
