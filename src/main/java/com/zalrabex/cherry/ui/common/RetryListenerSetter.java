package com.zalrabex.cherry.ui.common;

import android.view.View;

/** A status view whose retry action is set by the screen that shows it. */
public interface RetryListenerSetter {
    void setRetryListener(View.OnClickListener listener);
}
