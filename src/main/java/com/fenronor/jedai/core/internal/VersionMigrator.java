package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.fenronor.jedai.core.logger.JedAILogger;

import dagger.Lazy;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VersionMigrator {

    private static final JedAILogger logger = JedAILogger.getLogger(VersionMigrator.class);

    @Inject
    Context context;

    @Inject
    Lazy<DatabaseHelper2> databaseHelperLazy;

    @Inject
    DeviceInfoSource appConfig;

    @Inject
    Lazy<Clock> sessionInfoLazy;

    @Inject
    Lazy<LazyDaoProvider> syncSchedulerLazy;

    @Inject
    ConfigProvider3 preferenceKeys;


    @Inject
    public VersionMigrator() {
    }

    // Runs the upgrade steps needed when the stored version code is older than 4005007.
    public final void migrate() {
        String preferenceName = decryptString("", 2053253813, "", "", '\0').intern();
        ConfigProvider3.logger.finest(ConfigProvider3.decode("").intern(), preferenceName);
        int storedVersion = ((context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getInt(decryptString("", 0, "", "", '\0').intern(), 0)));
        if (storedVersion >= 4005007) {

            return;
        }

        if (storedVersion < 4000005) {
            int i = opIndex + 41;
            opCounter = i % 128;
            if (i % 2 != 0) {
                runPendingUpgrade();
                ((VersionMigrator) null).superHashCode();
            } else {
                runPendingUpgrade();
            }
        }

        if (storedVersion < 4005007) {
            insertVersionRecord();
            int i2 = opIndex + 123;
            opCounter = i2 % 128;
            int i3 = i2 % 2;
        }
    }

    private void insertVersionRecord() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(decryptString("", 823911434, "", "", '\u8374').intern(), (Integer) 4005007);
        contentValues.put(decryptString("", -1664134394, "", "", '\u0000').intern(), appConfig.getManufacturer());
        contentValues.put(decryptString("", 1753358149, "", "", '\u0000').intern(), (Long) (sessionInfoLazy.get().now()));

        try {
            SQLiteDatabase db = databaseHelperLazy.get().getWritableDatabase();
            db.insert(decryptString("", 0, "", "", '\u0000').intern(), null, contentValues);
        } catch (SQLiteException e) {
            logger.error(e, decryptString("", -848001277, "", "", '\u4890').intern());
            return;
        }
        int i = opCounter + 35;
        opIndex = i % 128;
        int i2 = i % 2;
    }

    private void runPendingUpgrade() {
        int i = opIndex + 49;
        opCounter = i % 128;
        int i2 = i % 2;
        logger.info(decryptString("", -1494478562, "", "", '\u0000').intern());
        syncSchedulerLazy.get().startSync();
        int i3 = opIndex + 81;
        opCounter = i3 % 128;
        if (i3 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final void saveVersion() {
        int i = opIndex + 23;
        opCounter = i % 128;
        int i2 = i % 2;
        String preferenceName = decryptString("", 2053253813, "", "", '\0').intern();
        ConfigProvider3.logger.finest(ConfigProvider3.decode("").intern(), preferenceName);
        context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().putInt(decryptString("", 0, "", "", '\0').intern(), 4005007).apply();
        int i3 = opIndex + 35;
        opCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    private static int opIndex = 1;
    private static int opCounter = 0;
    private static long seed = 0;
    private static char xorKey = 0;
    private static int mixKey = 0;

    static {
        initDecryptKeys();
        int i = opIndex + 67;
        opCounter = i % 128;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    static void initDecryptKeys() {
        seed = 0L;
        xorKey = '\u759d';
        mixKey = 0;
    }

    // Decodes an obfuscated string constant.
    private static String decryptString(String obfuscated, int shift, String mixText, String key, char xorChar) {
        int i1 = opIndex + 113;
        opCounter = i1 % 128;
        int i2 = i1 % 2;
        int baseIdx = 0;
        char[] data = key != null ? key.toCharArray() : null;
        char[] mixChars = null;
        if (mixText != null) {
            int i4 = opIndex + 33;
            opCounter = i4 % 128;
            int i5 = i4 % 2;
            mixChars = mixText.toCharArray();
        }
        char[] keyChars = (obfuscated != null ? obfuscated.toCharArray() : null).clone();
        char[] stateChars = mixChars.clone();
        keyChars[0] = (char) (xorChar ^ keyChars[0]);
        stateChars[2] += (char) shift;
        int length = data.length;
        char[] result = new char[length];
        int i6 = opCounter + 79;
        opIndex = i6 % 128;
        int i7 = i6 % 2;
        while (baseIdx < length) {
            int i8 = opCounter + 39;
            opIndex = i8 % 128;
            if (i8 % 2 == 0) {
                KeyMixer.mix(keyChars, stateChars, baseIdx);
                result[baseIdx] = (char) (int) ((data[baseIdx] & keyChars[(baseIdx + 3) * 2] | seed) % mixKey | xorKey);
                baseIdx += 47;
                continue;
            }
            KeyMixer.mix(keyChars, stateChars, baseIdx);
            result[baseIdx] = (char) (int) (data[baseIdx] ^ keyChars[(baseIdx + 3) % 4] ^ seed ^ mixKey ^ xorKey);
            baseIdx++;
        }
        return new String(result);
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
