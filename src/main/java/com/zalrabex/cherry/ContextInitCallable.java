/*
 * Callable that initServices submits through TaskScheduler.submitParallel; call delegates to
 * CherryApplication.initSdkComponents, returning its null result and passing on any exception it
 * throws.
 */
package com.zalrabex.cherry;

import android.content.Context;

import java.util.concurrent.Callable;

final class ContextInitCallable implements Callable {
    private final Context context;

    private ContextInitCallable(Context context) {
        this.context = context;
    }

    public static Callable create(Context context) {
        return new ContextInitCallable(context);
    }

    @Override
    public Object call() throws Exception {
        return CherryApplication.initSdkComponents(context);
    }
}
