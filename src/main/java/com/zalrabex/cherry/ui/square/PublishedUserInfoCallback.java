/*
 * Stores fetched user info on XQPublisedActivity and updates its top bar title from it.
 */
package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;

import com.zalrabex.cherry.model.user.UserInfo;

class PublishedUserInfoCallback implements ResultCallback<UserInfo> {
    final XQPublisedActivity activity;

    PublishedUserInfoCallback(XQPublisedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // This is skipped once the activity is no longer alive. Failure is ignored, so the earlier
        // userInfo and title stay in place.
        if (this.activity.isActivityAlive()) {
            this.activity.userInfo = userInfo;
            this.activity.updateTopbarTitle(userInfo);
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
    }
}
