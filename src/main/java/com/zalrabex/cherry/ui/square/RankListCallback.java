/*
 * Hands a page of rank entries back to XQRankFragment.onQueryResponse, together with the flag
 * saying whether the page came from a load-more.
 */
package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;

import com.zalrabex.cherry.model.xq.XQEntry;

import java.util.List;

class RankListCallback implements ResultCallback<List<XQEntry>> {
    final XQRankFragment fragment;
    final boolean isRefresh;

    RankListCallback(XQRankFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(List<XQEntry> entries) {
        // Success is delivered only while the fragment is not being removed and its activity is
        // alive. Failure skips these checks and relies on the null check in onQueryResponse.
        if (!fragment.isRemoving()) {
            if (fragment.isActivityAlive()) {
                fragment.onQueryResponse(true, isRefresh, entries);
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        fragment.onQueryResponse(false, isRefresh, null);
    }
}
