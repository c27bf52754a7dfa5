/*
 * Routes clicks to the activity's onCloseClick with the clicked view; each listener from create
 * keeps its activity reachable for as long as the view holds the listener.
 */
package com.zalrabex.cherry.ui.gift;

import android.view.View;

final class GiftPanelClickListener implements  View.OnClickListener {
    private final GiftPanelActivity activity;

    private  GiftPanelClickListener(GiftPanelActivity activity) {
        this.activity = activity;
    }

    public static  View.OnClickListener create(GiftPanelActivity activity) {
        return new GiftPanelClickListener(activity);
    }

    private static  View.OnClickListener wrap(GiftPanelActivity activity) {
        return new GiftPanelClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCloseClick( view);
    }
}
