/*
 * Forwards AdapterView item clicks to the activity's onGiftItemClick with all four arguments
 * unchanged: the adapter view, the clicked cell, its position and its row id. create returns a
 * fresh listener bound to one activity.
 */
package com.zalrabex.cherry.ui.gift;

import android.view.View;
import android.widget.AdapterView;

final class GiftPanelItemClickListener implements AdapterView.OnItemClickListener {
    private final GiftPanelActivity activity;

    private  GiftPanelItemClickListener(GiftPanelActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(GiftPanelActivity activity) {
        return new GiftPanelItemClickListener(activity);
    }

    private static AdapterView.OnItemClickListener wrap(GiftPanelActivity activity) {
        return new GiftPanelItemClickListener(activity);
    }


    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        activity.onGiftItemClick( adapterView,  view, i, l);
    }
}
