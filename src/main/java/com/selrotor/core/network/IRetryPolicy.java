/*
 * Exposes a Volley RetryPolicy's current timeout and retry count, plus the policy itself.
 */
package com.selrotor.core.network;

import com.selrotor.core.volley.RetryPolicy;

public interface IRetryPolicy<T extends RetryPolicy> {
    int getCurrentTimeout();
    int getCurrentRetryCount();
    T getPolicy();
}
