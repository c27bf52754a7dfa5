package com.zalrabex.cherry.daemon;

import android.content.Context;

import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.socketchannel.BackoffRetryPolicy;

import com.zalrabex.framework.utils.NetworkUtils;

import java.lang.ref.SoftReference;

/**
 * Retry policy that stops retrying once the Context is collected or the device has no network.
 */
public class ContextRetryPolicy extends BackoffRetryPolicy {

    /**
     * A soft reference, so the policy does not keep the Context alive.
     */
    private SoftReference<Context> contextRef;

    public ContextRetryPolicy(Context context) {
        contextRef = new SoftReference<>(context);
    }

    public ContextRetryPolicy(Context context, int timeoutMs, int maxRetries, float backoffFactor) {
        this(context, timeoutMs, maxRetries, backoffFactor, false);
    }

    /**
     * Constructs a new retry policy using the given timeout, retry policy and backoff factor.
     *
     * @param timeoutMs           The initial timeout for the policy.
     * @param maxRetries          The maximum number of retries.
     * @param backoffFactor       A multiplier for the timeout duration for subsequent attempts.
     */
    public ContextRetryPolicy(Context context, int timeoutMs, int maxRetries, float backoffFactor, boolean crazy) {
        super(timeoutMs, maxRetries, backoffFactor, crazy);
        this.contextRef = new SoftReference<>(context);
    }

    /**
     * Rethrows at once when the context is gone; without network, resets the backoff and rethrows.
     */
    @Override
    public void retryOrThrow(PMError error) throws PMError  {
        if(contextRef.get() == null) {
            throw error;
        }
        // Only with a network does the normal backoff decide between retrying and throwing.
        if(NetworkUtils.isConnected(contextRef.get())) {
            super.retryOrThrow(error);
        }
        else {
            // Offline, the backoff resets before throwing. The next attempt then starts again from
            // a 5000 ms timeout and zero retries.
            resetBackoff();
            throw error;
        }
    }

    public void resetBackoff() {
        this.retryCount = 0;
        this.timeout = 5000;
    }
}
