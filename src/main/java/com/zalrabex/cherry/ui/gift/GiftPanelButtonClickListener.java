/*
 * Routes clicks on a panel button to the activity's onRechargeClick with the clicked view; create
 * makes a new instance holding a strong reference to the activity.
 */
package com.zalrabex.cherry.ui.gift;

import android.view.View;

final class GiftPanelButtonClickListener implements  View.OnClickListener {
    private final GiftPanelActivity activity;

    private  GiftPanelButtonClickListener(GiftPanelActivity activity) {
        this.activity = activity;
    }

    public static  View.OnClickListener create(GiftPanelActivity activity) {
        return new GiftPanelButtonClickListener(activity);
    }

    private static  View.OnClickListener wrap(GiftPanelActivity activity) {
        return new GiftPanelButtonClickListener(activity);
    }


    @Override
    public void onClick(View view) {
        activity.onRechargeClick(view);
    }
}
