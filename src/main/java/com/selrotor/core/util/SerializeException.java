/*
 * A checked exception that wraps the cause of a failed serialization.
 */
package com.selrotor.core.util;

public class SerializeException extends Exception {
    public SerializeException(Throwable cause) {
        super(cause);
    }
}
