/*
 * Turns a View click into a call to UserInfoFragment.onEditClick, passing on the clicked view, so
 * the fragment's method can be used as a click listener.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;

/**
 * Edit-button click handler that passes the clicked view to UserInfoFragment.onEditClick.
 */
final class UserInfoEditClickListener implements View.OnClickListener {

    private final UserInfoFragment fragment;

    private UserInfoEditClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so every instance comes from this factory.
     */
    public static View.OnClickListener create(UserInfoFragment fragment) {
        return new UserInfoEditClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onEditClick(v);
    }
}
