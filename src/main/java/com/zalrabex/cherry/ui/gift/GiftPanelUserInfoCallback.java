/*
 * On a successful user lookup, stores the UserInfo in the activity's shared userInfo field and
 * then calls updateTitle, in that order, so the title is updated after the field holds the new
 * user. Failures are only logged with their code and message.
 */
package com.zalrabex.cherry.ui.gift;

import com.zalrabex.cherry.model.user.UserInfo;

import app.callback.ResultCallback;

import logging.Logger;

class GiftPanelUserInfoCallback implements ResultCallback<UserInfo> {
        final GiftPanelActivity activity;

        GiftPanelUserInfoCallback(GiftPanelActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(UserInfo user) {
            if (activity.isActivityAlive()) {
                activity.userInfo = user;
                activity.updateTitle();
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            Logger.log(GiftPanelActivity.TAG, "errorCode:" + code + ", message:" + msg);
        }
    }
