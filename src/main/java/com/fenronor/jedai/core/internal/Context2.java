package com.fenronor.jedai.core.internal;

import javax.inject.Inject;

/** Marker shared by all listener hubs of one component. */
public final class Context2 {
    @Inject
    public Context2() {
    }
}
