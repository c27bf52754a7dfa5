/*
 * Calls XQDetailActivity.fetchComments with true when the list's load-more trigger fires.
 */
package com.zalrabex.cherry.ui.square;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {
    final XQDetailActivity activity;

    LoadMoreListener(XQDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        this.activity.fetchComments(true);
    }
}
