/*
 * Stores the logged-in user's fetched profile in the model; a failure is ignored and the previous
 * value stays.
 */
package com.zalrabex.cherry.model.user;

import app.callback.ResultCallback;

class SelfInfoCallback implements ResultCallback<UserInfo> {
    final UserModel model;

    SelfInfoCallback(UserModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        model.selfInfo=userInfo;
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {

    }
}
