package com.zalrabex.cherry.ui.me;

import com.zalrabex.cherry.model.user.UserInfo;

import app.callback.ResultCallback;

import java.util.List;

// 关注列表回调
class FollowListCallback implements ResultCallback<List<UserInfo>> {
    final FollowFragment fragment;

    FollowListCallback(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<UserInfo> result) {
        if (fragment.isActivityAlive()) {
            fragment.ptrFrame.refreshComplete();
            // Clearing before adding makes each success replace the list instead of appending to
            // it.
            fragment.adapter.clearItems();
            fragment.adapter.addItemsToHead(result);
        }
    }

    @Override
    public void onFailure(int errorId, String errorDesc) {
        // Failure does not clear the adapter; it shows a toast and the no-data text.
        if (fragment.isActivityAlive()) {
            fragment.showToast("获取关注列表失败");
            fragment.showNoData("暂无用户");
        }
    }
}
