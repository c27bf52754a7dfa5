/*
 * Retry listener that the rank fragment hands out.
 */
package com.zalrabex.cherry.ui.square;

import android.view.View;

class RankRefreshClickListener implements View.OnClickListener {
    final XQRankFragment fragment;

    RankRefreshClickListener(XQRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideStatus();
        // Hides the status view first, then starts the refresh one second (1000 ms) later on the
        // fragment's handler.
        fragment.getHandler().postDelayed(new RankRefreshRunnable(this), 1000L);
    }
}
