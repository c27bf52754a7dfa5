/*
 * Connects the load-more callback of the pull-to-refresh list to the history fragment: each
 * loadMore request calls the fragment's reload. create returns a new listener tied to one
 * fragment, which it keeps strongly reachable.
 */
package com.zalrabex.cherry.ui.gift;

final class GiftHistoryLoadMoreListener implements  com.chanven.lib.cptr.loadmore.OnLoadMoreListener {
    private final GiftHistoryFragment fragment;

    private  GiftHistoryLoadMoreListener(GiftHistoryFragment fragment) {
        this.fragment = fragment;
    }

    public static  com.chanven.lib.cptr.loadmore.OnLoadMoreListener create(GiftHistoryFragment fragment) {
        return new GiftHistoryLoadMoreListener(fragment);
    }

    private static  com.chanven.lib.cptr.loadmore.OnLoadMoreListener wrap(GiftHistoryFragment fragment) {
        return new GiftHistoryLoadMoreListener(fragment);
    }

    @Override
    public void loadMore() {
        fragment.reload();
    }
}
