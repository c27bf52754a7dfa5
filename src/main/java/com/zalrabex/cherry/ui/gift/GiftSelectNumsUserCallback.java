/*
 * Handles a UserInfo lookup for GiftSelectNumsFragment. On success, and only while the activity is
 * alive, the nickname is formatted into gift_send_title and set as the topbar's centre text. On
 * failure the code and message are only logged as a warning.
 */
package com.zalrabex.cherry.ui.gift;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.user.UserInfo;

import app.callback.ResultCallback;
import logging.Logger;

class GiftSelectNumsUserCallback implements ResultCallback<UserInfo> {
    final GiftSelectNumsFragment fragment;

    GiftSelectNumsUserCallback(GiftSelectNumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        if (fragment.isActivityAlive()) {
            final String nickName = userInfo.getNickName();
            fragment.topbar.setCenterText(fragment.getResources().getString(R.string.gift_send_title, nickName));
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        Logger.warn(GiftSelectNumsFragment.TAG, "errorCode:" + errorCode + ", message:" + message);
    }
}
