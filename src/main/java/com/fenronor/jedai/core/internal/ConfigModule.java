/*
 * Dagger module wiring the report side as singletons. The HistoryExporter binding is a
 * ReportContext, and provideEventSource builds one ActivityReportFactory from it. The returned
 * EventSource hands out that same factory on every call, and ReportSender takes it from there.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.reporter.ReportIDCreator;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class ConfigModule {
    @Provides
    @Singleton
    public final ReportSender provideReportSender(ReportManager reportManager, ConfigSource configSource, EventSource eventSource) {
        return new ReportSender(reportManager, eventSource.getReportFactory());
    }

    @Provides
    @Singleton
    public final ConfigSource provideConfigSource(ClockSource clockSource, HistoryExporter historyExporter) {
        // A method reference, so each getConfig call reads the clock source's config at that
        // moment rather than a copy made at injection.
        return clockSource::getConfig;
    }

    @Provides
    @Singleton
    public final HistoryExporter provideHistoryExporter(Context context, DeviceInfoSource deviceInfoSource, DataStore dataStore, Clock clock, ReportIDCreator reportIdCreator, DeviceInfo deviceInfo, DatabaseHelper2 databaseHelper, PoiStore poiStore, ReportingService reportingService) {
        return new ReportContext(context, deviceInfoSource, dataStore, databaseHelper);
    }

    @Provides
    @Singleton
    public final ReportScheduler provideReportScheduler(ReportScheduler2 reportScheduler) {
        return reportScheduler;
    }

    @Provides
    @Singleton
    public final ReportIDCreator provideReportIdCreator(Context context, PreferencesOpener preferencesOpener, DeviceInfoSource deviceInfoSource) {
        return new ReportIdCreatorImpl(context, preferencesOpener);
    }

    @Provides
    @Singleton
    public final ReportingService provideReportingService(Context context, PreferencesOpener preferencesOpener) {
        return new ReportingService(context, preferencesOpener);
    }

    @Provides
    @Singleton
    public final EventSource provideEventSource(HistoryExporter historyExporter, ClockSource clockSource) {
        // The cast holds only while provideHistoryExporter returns a ReportContext; binding
        // HistoryExporter to another type makes this throw ClassCastException.
        final ActivityReportFactory factory = new ActivityReportFactory((ReportContext) historyExporter, null);
        return () -> factory;
    }
}
