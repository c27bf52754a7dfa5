/*
 * Second stage of the published-list query. It reports the fetched entries to the parent
 * callback's activity with the parent's refresh flag; on failure it reports no list.
 */
package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;

import com.zalrabex.cherry.model.xq.XQEntry;

import java.util.List;

class PublishedEntryCallback implements ResultCallback<List<XQEntry>> {
    final PublishedListCallback parent;

    PublishedEntryCallback(PublishedListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(List<XQEntry> result) {
        parent.activity.onQueryListResponse(true, parent.isRefresh, result);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        parent.activity.onQueryListResponse(false, parent.isRefresh, null);
    }
}
