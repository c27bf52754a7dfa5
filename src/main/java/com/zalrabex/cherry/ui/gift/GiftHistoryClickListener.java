/*
 * Forwards view clicks to the history fragment's scheduleRetry, passing the clicked view; create
 * builds a new listener bound to one fragment.
 */
package com.zalrabex.cherry.ui.gift;

import android.view.View;

final class GiftHistoryClickListener implements View.OnClickListener {
    /**
     * Held strongly, so the fragment stays reachable while the listener is registered.
     */
    private final GiftHistoryFragment fragment;

    private  GiftHistoryClickListener(GiftHistoryFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(GiftHistoryFragment fragment) {
        return new GiftHistoryClickListener(fragment);
    }

    private static View.OnClickListener wrap(GiftHistoryFragment fragment) {
        return new GiftHistoryClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.scheduleRetry(view);
    }
}
