/*
 * Takes the result of type T when an operation finishes.
 */
package com.selrotor.core.async;

public interface ICallback<T> {
    void onFinished(T result);
}
