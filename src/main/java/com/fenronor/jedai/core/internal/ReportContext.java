package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.logger.JedAILogger;

/** What activity reports are made of: app info, device metadata, user identity and the data database. */
public final class ReportContext implements HistoryExporter {
    static final JedAILogger logger = JedAILogger.getLogger(ReportContext.class);

    public interface MetadataProvider {
        String getMetadata(Context context);
    }

    public interface UserIdentity {
        String getUniqueUserId();
    }

    public final Context context;
    public final DataStore appInfo;
    public final MetadataProvider metadataProvider;
    public final UserIdentity userIdentity;
    public final DatabaseHelper2 databaseHelper;
    public final int reportOptions;

    public ReportContext(Context context, final DeviceInfoSource deviceInfoSource, DataStore appInfo,
                         DatabaseHelper2 databaseHelper) {
        this.context = context;
        this.appInfo = appInfo;
        this.databaseHelper = databaseHelper;
        this.reportOptions = 0;
        this.metadataProvider = ctx -> deviceInfoSource.getManufacturer() + ' ' + deviceInfoSource.getDeviceModel(ctx) + ' '
                + deviceInfoSource.getOsName() + ' ' + deviceInfoSource.getAndroidVersion() + ' '
                + deviceInfoSource.getAppVersion(ctx);
        this.userIdentity = deviceInfoSource::getDeviceId;
    }

    /** Table of a report type. Signature only: the names are hidden strings. */
    static String tableFor(String reportKey) {
        return null;
    }

    /** Columns of a report type. Signature only: the names are hidden strings. */
    static String[] projectionFor(String reportKey) {
        return null;
    }

    /** Exports nothing while the tables of the report types are unknown ({@link #tableFor}). */
    @Override
    public String exportHistory(String type) {
        return tableFor(type) == null ? null : "";
    }

    /** Decodes a log message. Signature only: the string tables are empty. */
    static String decode(int length, int offset, char key) {
        throw new UnsupportedOperationException();
    }
}
