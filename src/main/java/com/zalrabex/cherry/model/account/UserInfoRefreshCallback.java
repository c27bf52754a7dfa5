/*
 * Merges a refreshed UserInfo into the logged-in account's user info in place and then persists
 * the login config; a failed refresh is ignored and leaves the stored data as it was.
 */
package com.zalrabex.cherry.model.account;

import app.callback.ResultCallback;
import com.zalrabex.cherry.model.user.UserInfo;

class UserInfoRefreshCallback implements ResultCallback<UserInfo> {
    final LoginModel model;

    UserInfoRefreshCallback(LoginModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(UserInfo result) {
        UserInfo userInfo = model.mAccountInfo.getUserInfo();
        userInfo.deepUpdateFrom(result);
        model.saveLoginConfig();
    }

    @Override
    public void onFailure(int errCode, String errMessage) {
    }
}
