/*
 * Turns a View click into a call to UserInfoFragment.onBackClick, passing on the clicked view, so
 * the fragment's method can be used as a click listener.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;

/**
 * Back-button click handler that passes the clicked view to UserInfoFragment.onBackClick.
 */
final class UserInfoBackClickListener implements View.OnClickListener {

    private final UserInfoFragment fragment;

    private UserInfoBackClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so every instance comes from this factory.
     */
    public static View.OnClickListener create(UserInfoFragment fragment) {
        return new UserInfoBackClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onBackClick(v);
    }
}
