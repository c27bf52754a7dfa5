/*
 * Load-more trigger: asks for the next page with true, so onQueryResponse completes the load-more
 * footer.
 */
package com.zalrabex.cherry.ui.square;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

class RankLoadMoreListener implements OnLoadMoreListener {
    final XQRankFragment fragment;

    RankLoadMoreListener(XQRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadMore() {
        fragment.queryList(true);
    }
}
