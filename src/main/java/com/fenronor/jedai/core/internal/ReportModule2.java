/*
 * Dagger module that wraps the component's ReportSpec in a single ReportSpecImpl, which passes
 * trip-change notices on to it.
 */
package com.fenronor.jedai.core.internal;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class ReportModule2 {
    @Provides
    @Singleton
    public final ReportSpecImpl provideReportSpec(ReportSpec reportSpec) {
        return new ReportSpecImpl(reportSpec);
    }
}
