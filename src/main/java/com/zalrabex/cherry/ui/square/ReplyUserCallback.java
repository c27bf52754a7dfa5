/*
 * Opens the detail screen's input panel with a reply hint: a fixed prefix followed by the fetched
 * user's nickname.
 */
package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;

import com.zalrabex.cherry.model.user.UserInfo;

class ReplyUserCallback implements ResultCallback<UserInfo> {
    final XQDetailActivity activity;

    ReplyUserCallback(XQDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        this.activity.showInputPanel("回复 " + userInfo.getNickName());
    }

    /**
     * On failure no panel opens and no toast is shown.
     */
    @Override
    public void onFailure(int errorCode, String message) {
    }
}
