/*
 * First stage of loading published moods. It receives a list of ids and asks XQApi for those
 * entries, passing itself to PublishedEntryCallback so the second stage can reach the activity and
 * the refresh flag.
 */
package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;
import logging.Logger;
import service.ServiceLocator;

import com.zalrabex.cherry.model.xq.XQApi;
import com.zalrabex.framework.utils.StringUtils;

import java.util.List;

class PublishedListCallback implements ResultCallback<List<Long>> {
    final XQPublisedActivity activity;
    final boolean isRefresh;

    PublishedListCallback(XQPublisedActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(List<Long> result) {
        if (activity.isActivityAlive()) {
            // An empty id list counts as a successful query with no data. The activity gets
            // success with a null list, and no second request is made.
            if (StringUtils.isEmpty(result)) {
                Logger.d("PublishedXQActivity", "queryXinqingList#size=0");
                activity.onQueryListResponse(true, isRefresh, null);
                return;
            }
            // The ids are passed unchanged; the entries come back through PublishedEntryCallback.
            ServiceLocator.get(XQApi.class).requestInfo(result, new PublishedEntryCallback(this));
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (activity.isActivityAlive()) {
            // On failure, a toast is shown and the response is still reported, so the activity can
            // end its refresh state.
            activity.showShortToast("获取心情列表失败");
            activity.onQueryListResponse(false, isRefresh, null);
        }
    }
}
