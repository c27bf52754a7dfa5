/*
 * Deferred step of a retry: starts the rank fragment's automatic pull-to-refresh.
 */
package com.zalrabex.cherry.ui.square;

class RankRefreshRunnable implements Runnable {
    final RankRefreshClickListener listener;

    RankRefreshRunnable(RankRefreshClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.mPtrFrame.autoRefresh(true);
    }
}
