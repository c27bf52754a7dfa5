/*
 * Callback for a UserInfo request that stores a successful result in the fragment's userInfo field
 * before calling bindUserInfo, so binding reads the new data; a failure is only logged with its
 * code and message.
 */
package com.zalrabex.cherry.ui.me;

import com.zalrabex.cherry.model.user.UserInfo;
import app.callback.ResultCallback;
import logging.Logger;

class BrowserUserInfoLoadCallback implements ResultCallback<UserInfo> {
    final BrowserUserInfoFragment fragment;

    BrowserUserInfoLoadCallback(BrowserUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        fragment.userInfo = userInfo;
        fragment.bindUserInfo();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        Logger.info(BrowserUserInfoFragment.TAG, "setUpView#requestUserInfo#faild#errorCode:" + errorCode + ", message:" + message);
    }
}
