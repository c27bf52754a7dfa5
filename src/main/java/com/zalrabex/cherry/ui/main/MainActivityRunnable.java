/*
 * A Runnable that calls refreshBadges on the held MainActivity each time it runs. Instances come
 * only from the static factories, because the constructor is private.
 */
package com.zalrabex.cherry.ui.main;

final class MainActivityRunnable implements Runnable {
    private final MainActivity activity;

    private MainActivityRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainActivity activity) {
        return new MainActivityRunnable(activity);
    }
    private static Runnable createCopy(MainActivity activity) {
        return new MainActivityRunnable(activity);
    }

    @Override
    public void run() {
        activity.refreshBadges();
    }
}
