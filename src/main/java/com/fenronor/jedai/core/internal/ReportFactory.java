package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.reporter.ReportIDCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReportFactory implements Factory<HistoryExporter> {
    private static int counterA;
    private static int counterB = 1;
    private static char[] charTable = {};
    private static long longKey = -3531493161353164916L;
    private final ConfigModule module;
    private final Provider<Context> contextProvider;
    private final Provider<DeviceInfoSource> appConfigProvider;
    private final Provider<DataStore> dataStoreProvider;
    private final Provider<Clock> sessionInfoProvider;
    private final Provider<ReportIDCreator> reportIdCreatorProvider;
    private final Provider<DeviceInfo> deviceInfoProvider;
    private final Provider<DatabaseHelper2> databaseHelperProvider;
    private final Provider<PoiStore> poiStoreProvider;
    private final Provider<ReportingService> reportingServiceProvider;

    private ReportFactory(ConfigModule configModule, Provider<Context> provider, Provider<DeviceInfoSource> provider1, Provider<DataStore> provider2, Provider<Clock> provider3, Provider<ReportIDCreator> provider4, Provider<DeviceInfo> provider5, Provider<DatabaseHelper2> provider6, Provider<PoiStore> provider7, Provider<ReportingService> provider8) {
        super();
        this.module = configModule;
        this.contextProvider = provider;
        this.appConfigProvider = provider1;
        this.dataStoreProvider = provider2;
        this.sessionInfoProvider = provider3;
        this.reportIdCreatorProvider = provider4;
        this.deviceInfoProvider = provider5;
        this.databaseHelperProvider = provider6;
        this.poiStoreProvider = provider7;
        this.reportingServiceProvider = provider8;
    }

    private static String decode(int length, int offset, char key) {
        char[] buf = new char[length];
        int counter = counterA + 85;
        counterB = counter % 128;
        int i = 0;
        while (i < length) {
            int step = counterB + 57;
            counterA = step % 128;
            if (step % 2 == 0) {
                buf[i] = (char) (charTable[offset + i] ^ key ^ (i * longKey));
                i++;
            } else {
                buf[i] = (char) (((charTable[offset * i] % (i % longKey)) + key));
                i += 46;
            }
        }
        return new String(buf);
    }

    public static ReportFactory create(ConfigModule configModule, Provider<Context> provider, Provider<DeviceInfoSource> provider1, Provider<DataStore> provider2, Provider<Clock> provider3, Provider<ReportIDCreator> provider4, Provider<DeviceInfo> provider5, Provider<DatabaseHelper2> provider6, Provider<PoiStore> provider7, Provider<ReportingService> provider8) {
        ReportFactory factory = new ReportFactory(configModule, provider, provider1, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
        int counter = counterB + 51;
        counterA = counter % 128;
        if (counter % 2 != 0) {
            try {
                int unused = 10 / 0;
                return factory;
            } catch (Throwable e) {
                throw e;
            }
        }
        return factory;
    }

    @Override
    public HistoryExporter get() {
        int counter = counterB + 43;
        counterA = counter % 128;
        HistoryExporter provideHistoryExporter = (HistoryExporter) Preconditions.checkNotNull(this.module.provideHistoryExporter(this.contextProvider.get(), this.appConfigProvider.get(), this.dataStoreProvider.get(), this.sessionInfoProvider.get(), this.reportIdCreatorProvider.get(), this.deviceInfoProvider.get(), this.databaseHelperProvider.get(), this.poiStoreProvider.get(), this.reportingServiceProvider.get()), decode(0x38, 0, '\u735c').intern());
        int counter2 = counterB + 61;
        counterA = counter2 % 128;

        return provideHistoryExporter;
    }
}
