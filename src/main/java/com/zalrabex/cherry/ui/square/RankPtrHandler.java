/*
 * Pull-to-refresh handler for the rank list; a pull restarts paging from the first page.
 */
package com.zalrabex.cherry.ui.square;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

class RankPtrHandler extends PtrDefaultHandler {
    final XQRankFragment fragment;

    RankPtrHandler(XQRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to -1 makes queryList request page 0, and makes onQueryResponse clear the
        // adapter before filling it.
        fragment.pageIndex = -1;
        fragment.queryList(false);
    }
}
