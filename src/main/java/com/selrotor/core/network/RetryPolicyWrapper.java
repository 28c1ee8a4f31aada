/*
 * Exposes a RetryPolicy through IRetryPolicy by forwarding the retry-count and timeout queries to
 * it, and returns the same instance from getPolicy so RequestWrapper can unwrap it.
 */
package com.selrotor.core.network;

import com.selrotor.core.volley.RetryPolicy;

final class RetryPolicyWrapper<RP extends RetryPolicy> implements IRetryPolicy<RP>{

    private RP retryPolicy;

    @SuppressWarnings("unchecked")
    public RetryPolicyWrapper(RP retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    @Override
    public final int getCurrentRetryCount() {
        return retryPolicy.getCurrentRetryCount();
    }

    @Override
    public final int getCurrentTimeout() {
        return retryPolicy.getCurrentTimeout();
    }

    @Override
    public final RP getPolicy() {
        return retryPolicy;
    }

}
