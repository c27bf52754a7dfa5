/*
 * Pull-to-refresh handler for XQDetailActivity that never starts a refresh.
 */
package com.zalrabex.cherry.ui.square;

import android.view.View;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

class PullRefreshListener extends PtrDefaultHandler {
    final XQDetailActivity activity;

    PullRefreshListener(XQDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing. checkCanDoRefresh returns false for every pair of views, so the gesture is
     * refused before any refresh.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
    }

    // Pull-to-refresh is disabled on this screen.
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        return false;
    }
}
