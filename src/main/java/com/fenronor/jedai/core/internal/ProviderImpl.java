package com.fenronor.jedai.core.internal;

import android.content.Context;

/** The power binding of the SDK. */
public final class ProviderImpl implements Binding {
    private final Context context;

    public ProviderImpl(Context context) {
        this.context = context;
    }
}
