/*
 * Sets the title bar's center icon from the peer's user info: sex code 1 picks the boy drawable
 * and any other code the girl drawable. A failure leaves the title bar unchanged.
 */
package com.zalrabex.cherry.ui.message.im;

import app.callback.ResultCallback;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.framework.utils.StringUtils;

class UserInfoCallback implements ResultCallback<UserInfo> {
    final ChatFragment fragment;

    UserInfoCallback(ChatFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(UserInfo data) {
        // Returns early if the activity is gone or StringUtils.isEmpty reports the data as empty,
        // so getSex is never called on missing data.
        if (!fragment.isActivityAlive() || StringUtils.isEmpty(data)) return;
        if (data.getSex().getSex() == 1) {
            fragment.mTitleBar.setCenterDrawable(R.drawable.sexy_boy);
        } else {
            fragment.mTitleBar.setCenterDrawable(R.drawable.sexy_girl);
        }
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {

    }
}
