/*
 * Applies an updated UserInfo to the current account, saves the login config and marks the user
 * info as synced; failures are ignored.
 */
package com.zalrabex.cherry.model.account;

import app.callback.ResultCallback;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.framework.utils.StringUtils;

class UserInfoUpdateCallback implements ResultCallback<UserInfo> {
    final LoginModel model;

    UserInfoUpdateCallback(LoginModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(UserInfo result) {
        // A result that StringUtils treats as empty leaves the account untouched and
        // mUserInfoSynced unchanged.
        if (!StringUtils.isEmpty(result)) {
            UserInfo userInfo = model.mAccountInfo.getUserInfo();
            userInfo.deepUpdateFrom(result);
            model.saveLoginConfig();
            model.mUserInfoSynced = true;
        }
    }

    @Override
    public void onFailure(int errCode, String errMessage) {
    }
}
