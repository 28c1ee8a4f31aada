/*
 * Prints SDK log lines to Android's Log under a fixed tag and drops any message below the level
 * held by the logger's Monitor. Loggers are fetched by tag from one StringKeyedCache, created
 * lazily and shared by every caller; the class overload uses the simple class name as the tag.
 * Each public level method maps an SDK level to an Android priority and passes through the single
 * private log method.
 */
package com.fenronor.jedai.core.logger;

import android.util.Log;

import com.fenronor.jedai.common.JedAILogLevel;
import com.fenronor.jedai.core.internal.Monitor;
import com.fenronor.jedai.core.internal.StringKeyedCache;

import java.util.Locale;

/** Tagged logger of the SDK; prints what is at or above the level of its {@link Monitor}. */
public class JedAILogger {
    public final String tag;
    public final Monitor levelHolder;

    protected JedAILogger(Monitor levelHolder, String tag) {
        this.levelHolder = levelHolder;
        this.tag = tag;
    }

    public static JedAILogger getLogger(Class<?> type) {
        return getLogger(type.getSimpleName());
    }

    /**
     * Synchronized so that two first callers cannot each create their own cache.
     */
    public static synchronized JedAILogger getLogger(String tag) {
        if (StringKeyedCache.instance == null) {
            StringKeyedCache.instance = new StringKeyedCache();
        }
        return StringKeyedCache.instance.forKey(tag);
    }

    private void log(JedAILogLevel level, int priority, Throwable e, String message, Object... args) {
        // Severity is the position in JedAILogLevel: a message prints when its level's ordinal is
        // at or past the Monitor's.
        if (level.ordinal() >= levelHolder.level.ordinal()) {
            // Formatting runs only after the level check, so filtered calls cost no formatting;
            // Locale.ENGLISH keeps numbers the same on every device locale.
            String text = String.format(Locale.ENGLISH, message, args);
            // A throwable's stack trace follows the message on a new line of the same entry.
            Log.println(priority, tag, e == null ? text : text + '\n' + Log.getStackTraceString(e));
        }
    }

    public void finest(String message, Object... args) {
        // FINEST and FINER both print at VERBOSE, so only the Monitor's level tells them apart.
        log(JedAILogLevel.FINEST, Log.VERBOSE, null, message, args);
    }

    public void finer(String message, Object... args) {
        log(JedAILogLevel.FINER, Log.VERBOSE, null, message, args);
    }

    public void fine(String message, Object... args) {
        log(JedAILogLevel.FINE, Log.DEBUG, null, message, args);
    }

    public void info(String message, Object... args) {
        log(JedAILogLevel.INFO, Log.INFO, null, message, args);
    }

    public void warning(String message, Object... args) {
        log(JedAILogLevel.WARNING, Log.WARN, null, message, args);
    }

    public void error(String message, Object... args) {
        log(JedAILogLevel.ERROR, Log.ERROR, null, message, args);
    }

    public void error(Throwable e, String message, Object... args) {
        log(JedAILogLevel.ERROR, Log.ERROR, e, message, args);
    }
}
