/*
 * Dagger factory whose single shared instance creates a new SystemTimeSource on every get call.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class TaskFactory implements Factory<SystemTimeSource> {
    private static final TaskFactory instance = new TaskFactory();

    @Override
    public final SystemTimeSource get() {
        return new SystemTimeSource();
    }

    public static TaskFactory create() {
        return instance;
    }
}
