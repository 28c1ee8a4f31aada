/*
 * Unchecked exception that passes a cause or message straight to RuntimeException, so callers need
 * not declare it.
 */
package com.selrotor.core.Exceptions;

public class SecureUtilityException extends RuntimeException {

    public SecureUtilityException(Throwable exception) {
        super(exception);
    }

    public SecureUtilityException(String exceptionMessage){
        super(exceptionMessage);
    }

}
