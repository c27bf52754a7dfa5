package com.zalrabex.cherry.ui.me;

import android.view.View;

/**
 * Edit-button click handler that passes the clicked view to UserInfoFragment.onEditClick.
 */
final class UserInfoThirdClickListener implements View.OnClickListener {

    private final UserInfoFragment fragment;

    private UserInfoThirdClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(UserInfoFragment fragment) {
        return new UserInfoThirdClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onEditClick(v);
    }
}
