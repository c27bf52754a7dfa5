/*
 * Backoff policy with maxRetries 0, so the first timeout ends the request and nothing is resent.
 */
package com.zalrabex.cherry.model.socketchannel;

public class NoRetryPolicy extends BackoffRetryPolicy {

    public NoRetryPolicy() {
        super(5000, 0, 0.5f, true);
    }

}
