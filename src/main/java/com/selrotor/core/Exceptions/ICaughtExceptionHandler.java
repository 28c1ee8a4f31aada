/*
 * Contract for a component that receives a throwable to handle.
 */
package com.selrotor.core.Exceptions;

public interface ICaughtExceptionHandler {
    void handleException(Throwable throwable);
}
