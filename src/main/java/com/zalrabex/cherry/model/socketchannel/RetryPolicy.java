package com.zalrabex.cherry.model.socketchannel;

import com.zalrabex.cherry.model.error.PMError;

/**
 * Holds per-request state, namely the retry count and current timeout.
 */
public interface RetryPolicy {
    /**
     * Returning means resend; throwing means give up.
     */
    void retryOrThrow(PMError error) throws PMError;

    /**
     * Returns the current timeout in milliseconds.
     * 
     */
    int getTimeout();

    /**
     * Returns the current retry count.
     */
    int getRetryCount();

    /*Returns the retryable flag*/
    boolean isRetryable();
}
