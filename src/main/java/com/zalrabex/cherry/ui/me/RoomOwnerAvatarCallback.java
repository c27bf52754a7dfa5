/*
 * Loads the room owner's avatar into BrowserUserInfoFragment's avater view once
 * RoomInfoSubscriber's owner lookup succeeds; a failure leaves the view as it is.
 */
package com.zalrabex.cherry.ui.me;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.model.user.UserInfo;

import app.callback.ResultCallback;

// 房主头像回调
class RoomOwnerAvatarCallback implements ResultCallback<UserInfo> {
    final RoomInfoSubscriber parent;

    RoomOwnerAvatarCallback(RoomInfoSubscriber parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(UserInfo result) {
        // The alive check is repeated here because the lookup is asynchronous, and the activity
        // may be gone by the time it answers.
        if (parent.fragment.isActivityAlive()) {
            ImageLoader.getInstance().displayImage(result.getFitAvater(7), parent.fragment.avater);
        }
    }

    @Override
    public void onFailure(int errorId, String errorDesc) {

    }
}
