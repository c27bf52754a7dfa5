package com.zalrabex.cherry.ui.me;

import com.zalrabex.cherry.model.user.UserInfo;

import app.callback.ResultCallback;
import logging.Logger;

class ModifyUserInfoLoadCallback implements ResultCallback<UserInfo> {

    final ModifyUserInfoFragment modifyFragment;

    ModifyUserInfoLoadCallback(ModifyUserInfoFragment modifyFragment) {
        this.modifyFragment = modifyFragment;
    }

    @Override
    public void onSuccess(UserInfo data) {
        modifyFragment.originUserInfo = data;
        // userInfo is a new object filled from originUserInfo, so edits go to another instance
        // until a successful save fills originUserInfo back from it.
        modifyFragment.userInfo = new UserInfo();
        modifyFragment.userInfo.deepUpdateFrom(modifyFragment.originUserInfo);
        modifyFragment.bindUserInfo();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        Logger.info(ModifyUserInfoFragment.TAG, "setUpView#requestUserInfo#faild#errorCode:" + errorCode + ", message:" + message);
    }
}
