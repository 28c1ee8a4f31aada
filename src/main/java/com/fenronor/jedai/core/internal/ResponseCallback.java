/*
 * Success-or-failure callback; a failure carries the exception that caused it.
 */
package com.fenronor.jedai.core.internal;

public interface ResponseCallback {
    void onSuccess();

    void onFailure(Exception e);
}
