/*
 * Runnable that keeps a Context and, when run, passes it to CherryApplication.initBqmmSdk;
 * initServices posts it on TaskScheduler with a delay.
 */
package com.zalrabex.cherry;

import android.content.Context;

final class BqmmInitRunnable implements Runnable {
    private final Context context;

    private BqmmInitRunnable(Context context) {
        this.context = context;
    }

    public static Runnable create(Context context) {
        return new BqmmInitRunnable(context);
    }

    @Override
    public void run() {
        CherryApplication.initBqmmSdk(context);
    }
}
