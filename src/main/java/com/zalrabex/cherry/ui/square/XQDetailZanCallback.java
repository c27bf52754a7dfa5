/*
 * Updates the detail screen's zan count after a like or unlike request succeeds, starting from the
 * number currently shown in mZanCount. Failure shows a toast that matches the action.
 */
package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;

import com.zalrabex.framework.utils.AppUtils;

class XQDetailZanCallback implements ResultCallback<Void> {
    final XQDetailActivity activity;
    final boolean liked;

    XQDetailZanCallback(XQDetailActivity activity, boolean liked) {
        this.activity = activity;
        this.liked = liked;
    }

    @Override
    public void onSuccess(Void result) {
        int zanCount;
        // The displayed text is the base, not the entry's stored count. Liking adds one and
        // unliking subtracts one; for example, 0 unliked gives -1, which is clamped to 0 below.
        int count = AppUtils.parseInt(this.activity.mZanCount.getText().toString(), 0);
        if (this.liked) {
            count++;
        } else {
            count--;
        }
        // The displayed count never goes below zero.
        if (count < 0) {
            zanCount = 0;
        } else {
            zanCount = count;
        }
        // The clamped value is written to xqEntry, then refreshZanState is called.
        this.activity.xqEntry.setZanCount(zanCount);
        this.activity.refreshZanState();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        this.activity.showShortToast(this.liked ? "点赞失败" : "取消赞失败");
    }
}
