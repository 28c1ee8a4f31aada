/*
 * Dagger factory that builds a ReportFactoryInventory from eight providers. create stores the
 * providers, and each get() calls every provider once and passes the values to the
 * ReportFactoryInventory constructor, so every get returns a new inventory while any sharing is
 * left to the providers themselves. The class holds no other state.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.reporter.ReportIDCreator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReporterCoreFactory implements Factory<ReportFactoryInventory> {

    /**
     * One provider per constructor argument of ReportFactoryInventory; the constructor takes them
     * in a different order than these fields are declared.
     */
    private final Provider<DataStore> dataStoreProvider;
    private final Provider<ClockSource> clockSourceProvider;
    private final Provider<HistoryExporter> historyExporterProvider;
    private final Provider<DeviceInfoSource> deviceInfoSourceProvider;
    private final Provider<ReportIDCreator> reportIdProvider;
    private final Provider<ContextHolder> contextHolderProvider;
    private final Provider<Clock> clockProvider;
    private final Provider<Context> contextProvider;

    private ReporterCoreFactory(Provider<Context> contextProvider,
            Provider<ContextHolder> contextHolderProvider,
            Provider<Clock> clockProvider,
            Provider<ReportIDCreator> reportIdProvider,
            Provider<DeviceInfoSource> deviceInfoSourceProvider,
            Provider<DataStore> dataStoreProvider,
            Provider<ClockSource> clockSourceProvider,
            Provider<HistoryExporter> historyExporterProvider) {
        this.contextProvider = contextProvider;
        this.contextHolderProvider = contextHolderProvider;
        this.clockProvider = clockProvider;
        this.reportIdProvider = reportIdProvider;
        this.deviceInfoSourceProvider = deviceInfoSourceProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.clockSourceProvider = clockSourceProvider;
        this.historyExporterProvider = historyExporterProvider;
    }

    /**
     * Public entry point; the argument order here matches the private constructor and the order in
     * which get() passes values on.
     */
    public static ReporterCoreFactory create(Provider<Context> contextProvider,
            Provider<ContextHolder> contextHolderProvider,
            Provider<Clock> clockProvider,
            Provider<ReportIDCreator> reportIdProvider,
            Provider<DeviceInfoSource> deviceInfoSourceProvider,
            Provider<DataStore> dataStoreProvider,
            Provider<ClockSource> clockSourceProvider,
            Provider<HistoryExporter> historyExporterProvider) {
        return new ReporterCoreFactory(
                contextProvider,
                contextHolderProvider,
                clockProvider,
                reportIdProvider,
                deviceInfoSourceProvider,
                dataStoreProvider,
                clockSourceProvider,
                historyExporterProvider);
    }

    @Override
    public final ReportFactoryInventory get() {
        // Java evaluates arguments left to right, so the providers run in the order context,
        // context holder, clock, report ID, device info, data store, clock source, history
        // exporter; an exception from one stops the rest from being called.
        return new ReportFactoryInventory(
                this.contextProvider.get(),
                this.contextHolderProvider.get(),
                this.clockProvider.get(),
                this.reportIdProvider.get(),
                this.deviceInfoSourceProvider.get(),
                this.dataStoreProvider.get(),
                this.clockSourceProvider.get(),
                this.historyExporterProvider.get());
    }
}
