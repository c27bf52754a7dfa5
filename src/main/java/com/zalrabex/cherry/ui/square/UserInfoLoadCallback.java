/*
 * Fills the detail screen's top bar from fetched user info. The nickname becomes the center text,
 * with a drawable chosen from the entry's sex value beside it; failure shows a toast.
 */
package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.framework.utils.StringUtils;

class UserInfoLoadCallback implements ResultCallback<UserInfo> {
    final XQDetailActivity activity;

    UserInfoLoadCallback(XQDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // Both paths check isActivityAlive. Success is also skipped when StringUtils.isEmpty
        // reports the userInfo as empty.
        if (this.activity.isActivityAlive() && !StringUtils.isEmpty(userInfo)) {
            this.activity.mTopbar.setCenterText(userInfo.getNickName());
            // The drawable comes from the activity's xqEntry, not from the fetched userInfo. Sex
            // value 1 picks sexy_boy; any other value picks sexy_girl.
            if (this.activity.xqEntry.getSex().getSex() == 1) {
                this.activity.mTopbar.setCenterDrawable(R.drawable.sexy_boy);
            } else {
                this.activity.mTopbar.setCenterDrawable(R.drawable.sexy_girl);
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        if (this.activity.isActivityAlive()) {
            this.activity.showShortToast("获取用户信息失败");
        }
    }
}
