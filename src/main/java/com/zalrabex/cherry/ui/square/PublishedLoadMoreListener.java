/*
 * Calls XQPublisedActivity.loadEntries with true when the list's load-more trigger fires;
 * PublishedRefreshListener calls it with false.
 */
package com.zalrabex.cherry.ui.square;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

class PublishedLoadMoreListener implements OnLoadMoreListener {
    final XQPublisedActivity activity;

    PublishedLoadMoreListener(XQPublisedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        this.activity.loadEntries(true);
    }
}
