package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;

import com.zalrabex.framework.utils.AppUtils;

class ZanCallback2 implements ResultCallback<Void> {
    final XQDetailActivity activity;
    final boolean liked;

    ZanCallback2(XQDetailActivity activity, boolean liked) {
        this.activity = activity;
        this.liked = liked;
    }

    @Override
    public void onSuccess(Void result) {
        int i;
        // The new count comes from the text on screen, and text that does not parse counts as 0.
        int parseInt = AppUtils.parseInt(this.activity.mZanCount.getText().toString(), 0);
        if (this.liked) {
            parseInt++;
        } else {
            parseInt--;
        }
        // The displayed count never goes below zero.
        if (parseInt < 0) {
            i = 0;
        } else {
            i = parseInt;
        }
        // For example, "3" shown and liked becomes 4, while "0" shown and unliked gives -1, which
        // is stored as 0.
        this.activity.xqEntry.setZanCount(i);
        this.activity.refreshZanState();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        this.activity.showShortToast(this.liked ? "点赞失败" : "取消赞失败");
    }
}
