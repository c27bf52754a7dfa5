package com.zalrabex.framework.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler bound to the main looper unless another looper is given.
 */
public class MainThreadHandler extends Handler {

    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
