package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

/**
 * A {@link Factory} implementation for {@link Context2}.
 */
public final class ObjectFactory implements Factory<Context2> {

    private static final ObjectFactory instance = new ObjectFactory();

    public static ObjectFactory getInstance() {
        return instance;
    }

    public ObjectFactory() {
    }

    @Override
    public Context2 get() {
        return new Context2();
    }
}
