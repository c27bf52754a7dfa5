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
        modifyFragment.userInfo = data;
        // editedInfo is a new object filled from userInfo, so edits go to another instance until a
        // successful save fills userInfo back from it.
        modifyFragment.editedInfo = new UserInfo();
        modifyFragment.editedInfo.deepUpdateFrom(modifyFragment.userInfo);
        modifyFragment.bindUserInfo();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        Logger.info(ModifyUserInfoFragment.TAG, "setUpView#requestUserInfo#faild#errorCode:" + errorCode + ", message:" + message);
    }
}
