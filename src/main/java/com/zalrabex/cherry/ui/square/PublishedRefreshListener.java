/*
 * Reloads the published list when a pull-to-refresh begins.
 */
package com.zalrabex.cherry.ui.square;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

class PublishedRefreshListener extends PtrDefaultHandler {
    final XQPublisedActivity activity;

    PublishedRefreshListener(XQPublisedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // pageIndex is reset to -1 before loadEntries(false), so that call sees the reset value
        // and not the page left by earlier loads.
        this.activity.pageIndex = -1;
        this.activity.loadEntries(false);
    }
}
