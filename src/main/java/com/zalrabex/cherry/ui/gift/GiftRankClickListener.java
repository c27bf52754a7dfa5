/*
 * Sends clicks to the rank fragment's onReloadClick with the clicked view; each instance from
 * create is bound to a single fragment and keeps it strongly reachable.
 */
package com.zalrabex.cherry.ui.gift;

import android.view.View;

final class GiftRankClickListener implements  View.OnClickListener {
    private final GiftRankFragment fragment;

    private  GiftRankClickListener(GiftRankFragment fragment) {
        this.fragment = fragment;
    }

    public static  View.OnClickListener create(GiftRankFragment fragment) {
        return new GiftRankClickListener(fragment);
    }

    private static  View.OnClickListener wrap(GiftRankFragment fragment) {
        return new GiftRankClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onReloadClick( view);
    }
}
