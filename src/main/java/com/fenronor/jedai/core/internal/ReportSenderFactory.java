package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.reporter.ReportIDCreator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportSenderFactory implements Factory<CrashReporter> {
    private final Provider<ReportScheduler> reportSchedulerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ReportIDCreator> reportIdCreatorProvider;
    private final Provider<DeviceInfoSource> appConfigProvider;

    private ReportSenderFactory(Provider<ReportScheduler> reportSchedulerProvider, Provider<Context> contextProvider, Provider<ReportIDCreator> reportIdCreatorProvider, Provider<DeviceInfoSource> appConfigProvider) {
        this.reportSchedulerProvider = reportSchedulerProvider;
        this.contextProvider = contextProvider;
        this.reportIdCreatorProvider = reportIdCreatorProvider;
        this.appConfigProvider = appConfigProvider;
    }

    @Override
    public final CrashReporter get() {
        return new CrashReporter((ReportScheduler)this.reportSchedulerProvider.get(), (Context)this.contextProvider.get(), (ReportIDCreator)this.reportIdCreatorProvider.get(), (DeviceInfoSource)this.appConfigProvider.get());
    }

    public static ReportSenderFactory create(Provider<ReportScheduler> reportSchedulerProvider, Provider<Context> contextProvider, Provider<ReportIDCreator> reportIdCreatorProvider, Provider<DeviceInfoSource> appConfigProvider) {
        return new ReportSenderFactory(reportSchedulerProvider, contextProvider, reportIdCreatorProvider, appConfigProvider);
    }
}
