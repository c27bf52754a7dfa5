/*
 * Retry click for the published list: clears the activity's status view, then starts the
 * pull-to-refresh frame's automatic refresh.
 */
package com.zalrabex.cherry.ui.square;

import android.view.View;

class PublishedRefreshClickListener implements View.OnClickListener {
    final XQPublisedActivity activity;

    PublishedRefreshClickListener(XQPublisedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearStatus();
        activity.mPtrFrame.autoRefresh(true);
    }
}
