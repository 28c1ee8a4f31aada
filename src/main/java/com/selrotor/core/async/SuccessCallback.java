/*
 * An abstract ICallback that adds nothing and leaves onFinished to subclasses.
 */
package com.selrotor.core.async;

public abstract class SuccessCallback<T> implements ICallback<T> {
}
