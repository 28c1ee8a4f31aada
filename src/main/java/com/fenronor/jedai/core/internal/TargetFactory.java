package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class TargetFactory implements Factory<Target> {

    private static final TargetFactory INSTANCE = new TargetFactory();

    public static TargetFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public final Target get() {
        return new Target();
    }
}
