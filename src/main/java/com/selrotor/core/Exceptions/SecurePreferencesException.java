/*
 * Unchecked exception that wraps a cause or carries a message, passing either straight to
 * RuntimeException.
 */
package com.selrotor.core.Exceptions;

public class SecurePreferencesException extends RuntimeException {

    public SecurePreferencesException(Throwable exception) {
        super(exception);
    }

    public SecurePreferencesException(String exceptionMessage){
        super(exceptionMessage);
    }
}
