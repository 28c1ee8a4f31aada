package com.fenronor.jedai.core.internal;

import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class SystemTimeSource implements Clock {

    @Inject
    public SystemTimeSource() {
    }

    @Override
    public final long getTime() {
        return System.currentTimeMillis();
    }

    @Override
    public final int getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }
}
