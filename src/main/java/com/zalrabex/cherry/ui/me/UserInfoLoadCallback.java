/*
 * Result callback that stores a loaded UserInfo in the fragment's user field and updates the
 * title, skipping both once the activity is gone; failures are only logged.
 */
package com.zalrabex.cherry.ui.me;

import com.zalrabex.cherry.model.user.UserInfo;
import app.callback.ResultCallback;
import logging.Logger;

class UserInfoLoadCallback implements ResultCallback<UserInfo> {

    final UserInfoFragment fragment;

    UserInfoLoadCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        if (!fragment.isActivityAlive()) {
            return;
        }

        // user is assigned before updateTitle runs, so the title is built from the new data.
        fragment.user = userInfo;
        fragment.updateTitle();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        Logger.info(UserInfoFragment.TAG, "setUpView#onFaild#errorCode:" + errorCode + ", message:" + message);
    }
}
