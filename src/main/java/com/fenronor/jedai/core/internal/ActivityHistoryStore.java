package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.fenronor.jedai.common.activity.ActivityEvent;
import com.fenronor.jedai.common.contracts.ActivityHistoryContract;
import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.JsonReport;
import com.google.android.gms.common.util.ArrayUtils;

import java.nio.ByteBuffer;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ActivityHistoryStore {

    private static char[] encodedChars;
    private static long xorKey;

    public static final JedAILogger logger;

    static {
        initStrings();
        logger = JedAILogger.getLogger(ActivityHistoryStore.class);
    }

    static int getVersion() {
        return 1;
    }

    public final DatabaseHelper2 databaseHelper;
    private final Clock clock;
    private final PrefsFactory prefsFactory;
    private final ReportSender reportSender;
    private final DeviceInfo locationProvider;
    private final ClockSource configProvider;
    private final TripStore activityAggregator;
    final SparseArray<ActivityPrefs> prefsByType;

    @Inject
    public ActivityHistoryStore(DatabaseHelper2 activityHistoryDatabase,
                                Clock clock,
                                PrefsFactory prefsFactory,
                                ReportSender reportSender,
                                DeviceInfo locationProvider,
                                ClockSource configProvider,
                                TripStore activityAggregator) {
        this.databaseHelper = activityHistoryDatabase;
        this.clock = clock;
        this.prefsFactory = prefsFactory;
        this.reportSender = reportSender;
        prefsByType = new SparseArray<>();
        this.locationProvider = locationProvider;
        this.configProvider = configProvider;
        this.activityAggregator = activityAggregator;
    }

    public final boolean recordActivity(int activity,
                                        int confidence,
                                        int sourceType,
                                        long sessionId,
                                        long timestamp,
                                        long systemTimeout) {

        logger.fine(decode('\u927e', 139, 0).intern(),
                activity, confidence, sourceType, sessionId, timestamp, systemTimeout);
        int type = activity == 4 ? 1 : 2;
        ActivityPrefs activityPrefs = prefsByType.get(type);
        if (activityPrefs == null) {
            activityPrefs = new ActivityPrefs(prefsFactory.context, type);
            prefsByType.put(type, activityPrefs);
        }

        int prevActivity = activityPrefs.prefs.getInt(ActivityPrefs.decode('\0', 9, 23).intern(), 1);
        long prevTimestamp = activityPrefs.prefs.getLong(ActivityPrefs.decode('\ud8c9', 238, 22).intern(), 0L);
        long prevSystemTimeout = activityPrefs.prefs.getLong(ActivityPrefs.decode('\0', 260, 36).intern(), 0L);

        // A repeated non-vehicle activity with the same system timeout, or seen again within an hour,
        // only refreshes the last-seen values.
        if ((activity != 4)
                && (activity == prevActivity)
                && ((prevSystemTimeout == systemTimeout) || ((timestamp - prevTimestamp) < (1 * 60 * 60 * 1000)))) {

            logger.fine(decode('\u13b1', 72, 207).intern(), ActivityEvent.activityToString(activity), systemTimeout);

            activityPrefs.updateLastSeen(timestamp, systemTimeout);

            return false;
        }
        else {
            logger.fine(decode('\0', 68, 139).intern(), ActivityEvent.activityToString(activity), systemTimeout);

            activityPrefs.updateLastSeen(timestamp, systemTimeout);
        }

        long currentTs = clock.getTimeOffset() + timestamp;

        int speeding = 0;
        if (activity == 4) {
            speeding = sourceType > 0 ? 2 : 1;
        }
        SharedPreferences.Editor editor = activityPrefs.prefs.edit();
        editor.putInt(ActivityPrefs.decode('\0', 9, 23).intern(), activity);
        editor.putLong(ActivityPrefs.decode('\u52e6', 32, 23).intern(), timestamp);
        editor.putLong(ActivityPrefs.decode('\ufca9', 55, 29).intern(), currentTs);
        editor.putInt(ActivityPrefs.decode('\u6e30', 84, 34).intern(), confidence);
        editor.putInt(ActivityPrefs.decode('\0', 118, 36).intern(), sourceType);
        editor.putLong(ActivityPrefs.decode('\0', 154, 30).intern(), sessionId);
        editor.putInt(ActivityPrefs.decode('\0', 184, 31).intern(), speeding);
        editor.putInt(ActivityPrefs.decode('\u3575', 215, 23).intern(), 0);
        editor.apply();

        if (isReportable(activity)) {
            ReportSender sender = reportSender;
            ActivityReportFactory reportFactory = sender.reportFactory;
            ReportBuilder payload = new ActivityReportBuilder(activityPrefs, reportFactory.reportContext.reportOptions);
            ReportContext reportContext = reportFactory.reportContext;
            String data = payload.render(reportContext.appInfo,
                    reportContext.metadataProvider.getMetadata(reportContext.context),
                    reportFactory.reportContext.userIdentity.getUniqueUserId());
            JsonReport report = new JsonReport(reportFactory.getReportType());
            report.setData(data);
            sender.send(report);
        }

        return true;
    }

    public final boolean closeActivity(int activity, long sessionId, long systemTimeout) {


        logger.fine(decode('\0', 61, 671).intern(), activity, sessionId, systemTimeout);

        int type = (activity != 4) ? 2 : 1;
        ActivityPrefs activityPrefs = prefsByType.get(type);
        if (activityPrefs == null) {
            activityPrefs = new ActivityPrefs(prefsFactory.context, type);
            prefsByType.put(type, activityPrefs);
        }

        int prevActivity = activityPrefs.prefs.getInt(ActivityPrefs.decode('\0', 9, 23).intern(), 1);
        if (activity != prevActivity) {
            logger.error(decode('\uf85c', 101, 732).intern(),
                    prevActivity, activity);
            activityPrefs.prefs.edit().clear().apply();
            return false;
        }

        long startSessionId = activityPrefs.prefs.getLong(ActivityPrefs.decode('\0', 154, 30).intern(), 0L);
        long startTimestamp = activityPrefs.prefs.getLong(ActivityPrefs.decode('\u52e6', 32, 23).intern(), 0L);
        long startSysTimeout = activityPrefs.prefs.getLong(ActivityPrefs.decode('\ufca9', 55, 29).intern(), 0L);
        long endSysTimeout = systemTimeout + clock.getTimeOffset();
        int confidence = activityPrefs.prefs.getInt(ActivityPrefs.decode('\u6e30', 84, 34).intern(), 0);
        int sourceType = activityPrefs.prefs.getInt(ActivityPrefs.decode('\0', 118, 36).intern(), 0);

        Location startLocation = locationProvider.getLocation(startSessionId);
        Location endLocation = locationProvider.getLocation(sessionId);

        double startLatitude = startLocation == null ?  0 : startLocation.getLatitude();
        double startLongitude = startLocation == null ?  0 : startLocation.getLongitude();
        double endLatitude = endLocation == null ? 0 : endLocation.getLatitude();
        double endLongitude = endLocation == null ? 0 : endLocation.getLongitude();

        long rowId =  insertRecord(activity,
                startSessionId,
                sessionId,
                startTimestamp,
                startSysTimeout,
                systemTimeout,
                endSysTimeout,
                confidence,
                sourceType);

        if (rowId != -1) {
            if (isReportable(activity)) {
                Cursor cursor = null;
                ReportSender sender;
                ActivityReportFactory reportFactory;
                lookup: {
                    sender = reportSender;
                    reportFactory = sender.reportFactory;
                    ReportContext reportContext = reportFactory.reportContext;
                    String reportKey = ActivityReportFactory.decode("").intern();
                    if (rowId < 1L) {
                        ReportContext.logger.error(ReportContext.decode(39, 320, '\u38f3').intern(), rowId, reportKey);
                        break lookup;
                    }
                    String table = ReportContext.tableFor(reportKey);
                    String[] projection = ReportContext.projectionFor(reportKey);
                    if (table != null && projection != null) {
                        String selection = ReportContext.decode(5, 388, '\0').intern();
                        Cursor found = reportContext.databaseHelper.getDatabase().query(table, projection, selection,
                                new String[] {String.valueOf(rowId)}, null, null, null);
                        if (!found.moveToFirst()) {
                            ReportContext.logger.warning(ReportContext.decode(31, 393, '\ua857').intern(), reportKey, rowId);
                        } else {
                            cursor = found;
                        }
                    } else {
                        ReportContext.logger.error(ReportContext.decode(29, 359, '\ubbec').intern(), reportKey);
                    }
                }
                ActivityReportBuilder builder = new ActivityReportBuilder();
                builder.fromCursor(cursor, reportFactory.reportContext.reportOptions);
                ReportContext reportContext = reportFactory.reportContext;
                String data = builder.render(reportContext.appInfo,
                        reportContext.metadataProvider.getMetadata(reportContext.context),
                        reportFactory.reportContext.userIdentity.getUniqueUserId());
                JsonReport report = new JsonReport(reportFactory.getReportType());
                report.setData(data);
                sender.send(report);
            }
            if (activity == 4) {
                activityAggregator.insertTrip(startTimestamp,
                        startSysTimeout,
                        systemTimeout,
                        endSysTimeout,
                        startLatitude,
                        startLongitude,
                        endLatitude,
                        endLongitude);
            }
        }

        activityPrefs.prefs.edit().clear().apply();

        return rowId != -1;
    }

    private boolean isReportable(int activityType) {
        return configProvider.getConfig().getFenronorDefaultConfig().getOperational().reporting.activity.history.types
                .contains(activityType) &&
                configProvider.getConfig().getFenronorDefaultConfig().getOperational().reporting.activity.history.enabled;
    }

    private long insertRecord(int activity,
                              long startSessionId,
                              long endSessionId,
                              long startTimestamp,
                              long startSysTimeout,
                              long endTimestamp,
                              long endSysTimeout,
                              int confidence,
                              int sourceType) {

        SQLiteDatabase db = databaseHelper.openDatabase();
        if (db == null) {
            logger.warning(decode('\0', 32, 279).intern());
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put(decode('\u46c6', 14, 833).intern(), startTimestamp);
        values.put(decode('\0', 19, 847).intern(), startSysTimeout);
        values.put(decode('\u7de9', 13, 866).intern(), endTimestamp);
        values.put(decode('\0', 18, 879).intern(), endSysTimeout);
        values.put(decode('\u78e4', 12, 467).intern(), activity);
        values.put(decode('\uec7c', 15, 897).intern(), startSessionId);
        values.put(decode('\0', 14, 912).intern(), endSessionId);
        values.put(decode('\u01df', 10, 926).intern(), confidence);
        int speeding = (activity == 4)
                ? (sourceType > 0 ? 2 : 1)
                : 0;
        values.put(decode('\u10d3', 11, 479).intern(), speeding);
        values.put(decode('\u69f8', 4, 490).intern(), 0);
        values.put(decode('\u361e', 12, 936).intern(), 0);

        long rowId = -1;
        try {
            rowId = db.insert(decode('\0', 8, 501).intern(), null, values);
            if (rowId == -1) {
                logger.error(decode('\0', 50, 948).intern());
            }
        } catch (Exception e) {
            logger.error(e, decode('\u51f2', 37, 998).intern());
        }

        return rowId;
    }

    @Nullable
    public static ActivityRecord findRecord(SQLiteDatabase db, long rowId) {
        Cursor cursor = db.query(decode('\0', 8, 501).intern(), ActivityHistoryContract.PROJECTION_ALL,
                decode('\0', 5, 509).intern(), new String[] {String.valueOf(rowId)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                ActivityRecord ar = new ActivityRecord();
                ar.id = cursor.getLong(0);
                ar.startTimestamp = cursor.getLong(1);
                ar.startElapsed = cursor.getLong(2);
                ar.endTimestamp = cursor.getLong(3);
                ar.endElapsed = cursor.getLong(4);
                ar.activity = cursor.getInt(5);
                ar.startSessionId = cursor.getLong(6);
                ar.endSessionId = cursor.getLong(7);
                ar.confidence = cursor.getInt(8);
                ar.speeding = cursor.getInt(9);
                ar.status = cursor.getInt(10);

                ar.reportStatus = cursor.getInt(11);
                // The last column may be missing from the table
                if (ArrayUtils.contains(cursor.getColumnNames(), ActivityRecord.decode(7, '\0', 0).intern())) {
                    ar.optionalFlag = cursor.getInt(12);
                }

                return ar;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    // Decodes a string from the embedded character table
    public static String decode(char mask, int length, int offset) {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (int) (encodedChars[offset + index] ^ index * xorKey ^ mask);
        }
        return new String(chars);
    }

    static void initStrings() {
        try {
            char[] chars = new char[1035];
            ByteBuffer.wrap(""
                    .getBytes("")).asCharBuffer().get(chars, 0, 1035);
            encodedChars = chars;
            xorKey = -7849548748300052259L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
