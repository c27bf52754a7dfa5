package com.zalrabex.cherry.model.socketchannel;

import com.zalrabex.cherry.model.error.PMError;

/**
 * Defaults: the first timeout gives retryCount 1 and timeout 7500 and returns. The second gives 2
 * and 11250 and throws, so a request is sent at most twice.
 */
public class BackoffRetryPolicy implements RetryPolicy {

    public static final int DEFAULT_TIMEOUT = 5000;

    public static final int DEFAULT_MAX_RETRIES = 1;

    public static final float DEFAULT_BACKOFF_FACTOR = 0.5f;

    /** The current timeout in milliseconds. */
    protected int timeout;

    /** The current retry count. */
    protected int retryCount;

    /** The max timeout retry count. */
    protected final int maxRetries;

    /** The backoff multiplier for the given policy. */
    protected final float backoffFactor;

    protected boolean retryable;

    public BackoffRetryPolicy() {
        this(DEFAULT_TIMEOUT, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_FACTOR);
    }

    /**
     * @param timeout
     *            The timeout in milliseconds
     * @param maxRetries
     *            The maxRetries is less than or equals to 0 means not retry
     */
    public BackoffRetryPolicy(int timeout, int maxRetries, float backoffFactor) {
        this(timeout, maxRetries, backoffFactor, true);
    }

    public BackoffRetryPolicy(int timeout, int maxRetries, float backoffFactor,
            boolean retryable) {
        this.timeout = timeout;
        this.maxRetries = maxRetries;
        this.backoffFactor = backoffFactor;
        this.retryable = retryable;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Prepares for the next retry; throws the error once no retries remain.
     */
    @Override
    public void retryOrThrow(PMError error) throws PMError {
        retryCount++;
        // The compound assignment truncates the float back to int, e.g. 5000 + 5000 * 0.5 gives
        // 7500. The timeout grows even on the call that throws.
        timeout += (timeout * backoffFactor);
        if (!hasRetriesLeft()) {
            throw error;
        }

    }

    @Override
    public boolean isRetryable() {
        return retryable;
    }

    /**
     * Returns true if this policy has attempts remaining.
     * 
     */
    protected boolean hasRetriesLeft() {
        return (retryCount <= maxRetries);
    }
}
