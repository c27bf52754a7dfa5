package com.zalrabex.cherry.ui.discover;

import com.zalrabex.cherry.model.user.UserInfo;

import app.callback.ResultCallback;
import navigation.UserProfileNavigator;

/**
 * Result of the user search: the found user's profile opens; no user, or a failed lookup, shows a
 * toast.
 */
final class SearchUserCallback implements ResultCallback<UserInfo> {
    private final SearchUserFragment fragment;

    SearchUserCallback(SearchUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo user) {
        if (!fragment.isActivityAlive()) {
            return;
        }
        if (user == null) {
            fragment.showToast("用户不存在");
        } else {
            UserProfileNavigator.openProfile(fragment.getContext(), user.getUid());
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        if (fragment.isActivityAlive()) {
            fragment.showToast("查找失败");
        }
    }
}
