package com.fenronor.jedai.core.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenronor.jedai.common.contracts.StatsContract;
import com.fenronor.jedai.common.stats.Stats;
import com.fenronor.jedai.core.logger.JedAILogger;

/**
 * Data access object for stats
 */
public class StatsStore {

    private static char[] encodedChars;
    private static int state = 1;
    private static long decodeKey;
    private static final JedAILogger logger;
    private static int counter;

    static {
        initDecoder();
        logger = JedAILogger.getLogger(StatsStore.class);
        int tick = state + 91;
        counter = tick % 128;
        if (tick % 2 != 0) {
            int crash = 55 / 0;
        }
    }

    /**
     * Save stats into database. If the stats entry for provided name already exists, it will be replaced.
     *
     * @param db    database
     * @param stats stats
     * @return database row id, or negative value on failure
     */
    public static long save(@Nullable SQLiteDatabase db, @Nullable Stats stats) {
        if (db != null) {
            int tick = state + 49;
            counter = tick % 128;
            if (stats != null && !TextUtils.isEmpty(stats.getName())) {
                long result = db.replace(decode(5, 55, '\0').intern(), null, stats.toContentValues());
                if (result < 1L) {
                    tick = counter + 11;
                    state = tick % 128;
                    if (tick % 2 != 0) {
                        logger.warning(decode(35, 60, '\0').intern());
                    } else {
                        logger.warning(decode(9, 41, '\0').intern());
                    }
                    tick = counter + 11;
                    state = tick % 128;
                }
                return result;
            }
        }
        logger.warning(decode(55, 0, '\u32e2').intern());
        return -1L;
    }

    /**
     * Decodes an obfuscated string from the encoded char table.
     */
    private static String decode(int length, int offset, char key) {
        int tick = state + 67;
        counter = tick % 128;
        char[] chars = new char[length];
        int i = 0;
        while (i < length) {
            tick = counter + 117;
            state = tick % 128;
            chars[i] = (char) (encodedChars[offset + i] ^ i * decodeKey ^ key);
            i++;
            tick = counter + 15;
            state = tick % 128;
        }
        String text = new String(chars);
        tick = state + 113;
        counter = tick % 128;
        return text;
    }

    /**
     * Query aggregated values (count, sum, average) for the given interval.
     *
     * @param db    database
     * @param start start of interval
     * @param end   end of interval
     * @return aggregated values, or null on failure (e.g. if not found, or database not accessible)
     */
    @Nullable
    public static StatsSummary queryAggregate(@Nullable SQLiteDatabase db, long start, long end) {
        if (db != null) {
            Cursor cursor = db.query(decode(4, 195, '\uf571').intern(),
                    new String[]{decode(26, 199, '\0').intern(), decode(36, 225, '\u4f9a').intern(),
                            decode(44, 261, '\u1e2a').intern()}, decode(39, 305, '\ua8ac').intern(),
                    new String[]{String.valueOf(start), String.valueOf(end)}, null, null, null);
            StatsSummary statsSummary;
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int groupId = cursor.getInt(cursor.getColumnIndex(decode(12, 391, '\0').intern()));
                    long count = cursor.getLong(cursor.getColumnIndex(decode(16, 403, '\u9abd').intern()));
                    double sum = cursor.getDouble(cursor.getColumnIndex(decode(20, 419, '\ud64f').intern()));
                    double average = count != 0L ? sum / count : 0.0;
                    statsSummary = new StatsSummary(count, sum, average, groupId);
                } else {
                    logger.warning(decode(47, 344, '\u5ded').intern(), start, end);
                    statsSummary = null;
                }
            } catch (Throwable e) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable ignored) {
                    }
                }
                throw e;
            }
            if (cursor != null) {
                cursor.close();
            }
            if (statsSummary != null) {
                int tick = state + 55;
                counter = tick % 128;
            }
            return statsSummary;
        }
        int tick = state + 93;
        counter = tick % 128;
        logger.warning(decode(27, 168, '\0').intern());
        return null;
    }

    /**
     * Query and load stats from database.
     *
     * @param db   database
     * @param name name of stats
     * @return stats, or null on failure (e.g. if not found, or database not accessible)
     */
    @Nullable
    public static Stats load(@Nullable SQLiteDatabase db, @NonNull String name) {
        if (db != null) {
            int tick = counter + 13;
            state = tick % 128;
            if (tick % 2 == 0) {
                boolean empty = TextUtils.isEmpty(name);
                // deliberately throws NullPointerException
                ((StatsStore) null).baseHashCode();
                if (empty) {
                    logger.warning(decode(44, 95, '\u2cd8').intern());
                    return null;
                }
            } else if (TextUtils.isEmpty(name)) {
                logger.warning(decode(44, 95, '\u2cd8').intern());
                return null;
            }
            Cursor cursor = db.query(decode(5, 55, '\0').intern(), StatsContract.PROJECTION_ALL,
                    decode(6, 139, '\u8e13').intern(), new String[]{name}, null, null, null);
            Stats stats = null;
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    stats = new Stats();
                    stats.restore(cursor);
                } else {
                    logger.warning(decode(23, 145, '\0').intern(), name);
                }
            } catch (Throwable e) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable ignored) {
                    }
                }
                throw e;
            }
            if (stats == null) {
                if (cursor != null) {
                    cursor.close();
                    tick = counter + 71;
                    state = tick % 128;
                }
                return null;
            }
            if (cursor != null) {
                tick = counter + 75;
                state = tick % 128;
                cursor.close();
                if (tick % 2 == 0) {
                    // deliberately throws NullPointerException
                    ((StatsStore) null).baseHashCode();
                }
            }
            return stats;
        }
        logger.warning(decode(44, 95, '\u2cd8').intern());
        return null;
    }

    static void initDecoder() {
        encodedChars = new char[]{};
        decodeKey = 8832441598633202781L;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
