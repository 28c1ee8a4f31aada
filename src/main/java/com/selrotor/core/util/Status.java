/*
 * Task lifecycle: pending, running, then finished either with or without an error.
 */
package com.selrotor.core.util;

public enum Status {
    Pending, Running, FinishedSuccessfully, FinishedWithError
}
