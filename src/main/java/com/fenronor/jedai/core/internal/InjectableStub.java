package com.fenronor.jedai.core.internal;

import javax.inject.Inject;

public final class InjectableStub {
    @Inject
    public InjectableStub() {
    }
}
