/*
 * Handles a UserInfo result the same way as the load callback: success replaces the fragment's
 * userInfo and then rebinds, and failure is only logged, so the previous data stays shown.
 */
package com.zalrabex.cherry.ui.me;

import com.zalrabex.cherry.model.user.UserInfo;
import app.callback.ResultCallback;
import logging.Logger;

class BrowserUserInfoReloadCallback implements ResultCallback<UserInfo> {

    final BrowserUserInfoFragment fragment;

    BrowserUserInfoReloadCallback(BrowserUserInfoFragment fragment) {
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
