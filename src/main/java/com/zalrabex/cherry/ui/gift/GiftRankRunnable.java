/*
 * Runnable that calls the rank fragment's autoRefresh; whoever schedules it keeps the fragment
 * strongly reachable until it runs or is removed.
 */
package com.zalrabex.cherry.ui.gift;

final class GiftRankRunnable implements  Runnable {
    private final GiftRankFragment fragment;

    private  GiftRankRunnable(GiftRankFragment fragment) {
        this.fragment = fragment;
    }

    public static  Runnable create(GiftRankFragment fragment) {
        return new GiftRankRunnable(fragment);
    }

    private static  Runnable wrap(GiftRankFragment fragment) {
        return new GiftRankRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.autoRefresh();
    }
}
