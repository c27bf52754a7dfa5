/*
 * Receives the id the server assigns to a newly published mood. It stores the id in the activity's
 * entry, opens that entry's detail screen and closes the publish activity; a missing id or a
 * failure shows a toast.
 */
package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;
import navigation.UserProfileNavigator;

import com.zalrabex.framework.utils.StringUtils;

class PublishXqIdCallback implements ResultCallback<Long> {
    final XQPublishActivity activity;

    PublishXqIdCallback(XQPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Long xqId) {
        // StringUtils.isEmpty decides whether the id counts as missing; in that case the activity
        // stays open.
        if (StringUtils.isEmpty(xqId)) {
            activity.showShortToast("发布失败");
            return;
        }
        // The id is set before navigation, so the detail screen receives the entry with its id
        // filled in.
        activity.entry.setXqId(xqId);

        UserProfileNavigator.openXQDetail(activity.getAppContext(), activity.entry, false);
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        activity.showShortToast("发布失败");
    }
}
