package com.zalrabex.cherry.ui.me;

import android.view.View;

/**
 * More-button click handler that passes the clicked view to UserInfoFragment.onMoreClick.
 */
final class UserInfoSecondClickListener implements View.OnClickListener {

    private final UserInfoFragment fragment;

    private UserInfoSecondClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(UserInfoFragment fragment) {
        return new UserInfoSecondClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onMoreClick(v);
    }
}
