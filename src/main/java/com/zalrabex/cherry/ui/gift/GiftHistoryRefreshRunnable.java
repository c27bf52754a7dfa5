package com.zalrabex.cherry.ui.gift;

/**
 * Calls the fragment's autoRefresh when run, holding a strong reference to the
 * fragment meanwhile.
 */
final class GiftHistoryRefreshRunnable implements  Runnable {
    private final GiftHistoryFragment fragment;

    private  GiftHistoryRefreshRunnable(GiftHistoryFragment fragment) {
        this.fragment = fragment;
    }

    public static  Runnable create(GiftHistoryFragment fragment) {
        return new GiftHistoryRefreshRunnable(fragment);
    }

    private static  Runnable wrap(GiftHistoryFragment fragment) {
        return new GiftHistoryRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.autoRefresh();
    }
}
