package com.selrotor.core.log;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.util.Utility;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Log utility with a tag and a log level.
 */
public class Logger implements ILogger {

    /**
     * Assert log level.
     */
    public static final int ASSERT = 7;

    /**
     * Debug log level.
     */
    public static final int DEBUG = 3;

    /**
     * Error log level.
     */
    public static final int ERROR = 6;

    /**
     * Info log level.
     */
    public static final int INFO = 4;

    /**
     * Verbose log level.
     */
    public static final int VERBOSE = 2;

    /**
     * Warning log level.
     */
    public static final int WARN = 5;
    private static long xorKey;
    private static char[] cipherChars;
    private static String globalTag;
    protected static int mCurrentLevel;
    protected static boolean mIsEnabled;
    private static Method userLogMethod;
    private static Method errorLogMethod;
    private String mTag = null;

    static {
        initDecodeTables();
        globalTag = decodeString(92, 10, '\u1009').intern();
        mCurrentLevel = VERBOSE;
        mIsEnabled = true;

        try {
            String className = decodeString(102, 12, '\u0000').intern();
            Class logger = Class.forName(className + decodeString(114, 4, '\u10c5').intern());
            Method[] methods = logger.getMethods();
            for (Method method : methods) {
                if (decodeString(118, 1, '\u6829').intern().equals(method.getName())) {
                    errorLogMethod = method;
                } else if (decodeString(119, 1, '\u0000').intern().equals(method.getName())) {
                    userLogMethod = method;
                }
            }
        } catch (Throwable e) {
            CaughtExceptionManager.handleException(e);
            decodeString(120, 6, '\u0000').intern();
            decodeString(126, 18, '\ucc21').intern();
            e.getMessage();
        }
    }

    /**
     * Builds the log prefix.
     *
     * @return log prefix string
     */
    private static String buildLogPrefix() {
        String threadName = Thread.currentThread().getName();
        try {
            StackTraceElement[] stacktrace = Thread.currentThread().getStackTrace();
            if (stacktrace.length < 5) {
                CaughtExceptionManager.handleException(new Exception(Utility.getCurrentStacktrace(Thread.currentThread())));
                decodeString(11, 47, '\u614d').intern();
                return String.format(Locale.ENGLISH, decodeString(58, 15, '\uaf39').intern(), threadName);
            } else {
                String className = stacktrace[4].getClassName();
                return String.format(Locale.ENGLISH, decodeString(6, 5, '\u1449').intern(), threadName, className);
            }
        } catch (Exception e) {
            CaughtExceptionManager.handleException(e);
            decodeString(73, 19, '\uea70').intern();
        }
        return String.format(Locale.ENGLISH, decodeString(58, 15, '\uaf39').intern(), threadName);
    }

    /**
     * Overrides the global default tag used to log when the current tag is null.
     *
     * @param defaultTag the new value for the global default tag
     */
    public static void setGlobalDefaultTag(String defaultTag) {
        globalTag = defaultTag;
    }

    /**
     * Sets logger level; values outside VERBOSE..ASSERT are ignored.
     *
     * @param level log level
     */
    public static void setLevel(int level) {
        if (level >= VERBOSE && level <= ASSERT) {
            mCurrentLevel = level;
        }
    }

    /**
     * Decode string.
     */
    private static String decodeString(int offset, int length, char extra){
        char[] buffer = new char[length];
        for (int i = 0; i < length; i++)
            buffer[i] = (char)(cipherChars[i+offset] ^ (i*xorKey) ^ extra);
        return new String(buffer);
    }

    @Override
    public int currentLevel() {
        return mCurrentLevel;
    }

    @Override
    public void d(String message, Object... args) {
        if (mIsEnabled && mCurrentLevel <= DEBUG) {
            buildLogPrefix();
            decodeString(0, 3, '\u78b3').intern();
        }
    }

    @Override
    public void e(String message, Object... args) {
        if (!mIsEnabled || mCurrentLevel > ERROR) {
            return;
        }

        buildLogPrefix();
        decodeString(0, 3, '\u78b3').intern();
    }

    @Override
    public void error(String message, Object... args) {
        if (mIsEnabled && mCurrentLevel <= ASSERT) {
            String line = buildLogPrefix();
            message = line + decodeString(0, 3, '\u78b3').intern() + String.format(Locale.US, message, args);
            try {
                errorLogMethod.invoke(null, (mTag == null ? globalTag : mTag), message,null);
            } catch (Throwable t) {
                CaughtExceptionManager.handleException(t);
                t.getMessage();
            }
        }
    }

    @Override
    public String getLogLine() {
        try {
            StackTraceElement stacktrace = Thread.currentThread().getStackTrace()[4];
            String fileName = stacktrace.getFileName();
            int lineNumber = stacktrace.getLineNumber();
            return decodeString(3, 1, '\u0000').intern() + fileName + decodeString(4, 1, '\u0000').intern() + lineNumber + decodeString(5, 1, '\u0000').intern();
        } catch (Exception e) {
            CaughtExceptionManager.handleException(e);
            e.getMessage();
        }
        return "";
    }

    @Override
    public void i(String message, Object... args) {
        if (mIsEnabled && (mCurrentLevel <= INFO)) {
            buildLogPrefix();
            decodeString(0, 3, '\u78b3').intern();
        }
    }

    @Override
    public void s(String message, Object... args) {
        if (mIsEnabled && mCurrentLevel <= ASSERT) {
            buildLogPrefix();
            decodeString(0, 3, '\u78b3').intern();
        }
    }

    @Override
    public void setTag(String tag) {
        mTag = tag;
    }

    @Override
    public void user(String message, Object... args) {
        if (!mIsEnabled) {
            return;
        }

        if (mCurrentLevel <= ASSERT) {
            String line = buildLogPrefix();
            message = line + decodeString(0, 3, '\u78b3').intern() + String.format(Locale.US, message, args);
            try {
                userLogMethod.invoke(null, (mTag == null ? globalTag : mTag), message, null);
            } catch (Throwable t) {
                CaughtExceptionManager.handleException(t);
                t.getMessage();
            }
        }
    }

    @Override
    public void v(String message, Object... args) {
        if (!mIsEnabled || mCurrentLevel > VERBOSE) {
            return;
        }

        buildLogPrefix();
        decodeString(0, 3, '\u78b3').intern();
    }

    @Override
    public void w(String message, Object... args) {
        if (!mIsEnabled || mCurrentLevel > WARN) {
            return;
        }

        buildLogPrefix();
        decodeString(0, 3, '\u78b3').intern();
    }

    @Override
    public void x(String message, Object... args) {
        if (!mIsEnabled) {
            return;
        }

        if (mCurrentLevel <= ASSERT) {
            buildLogPrefix();
            decodeString(0, 3, '\u78b3').intern();
        }
    }

    public Logger() {

    }

    /**
     * Constructor allow specify tag.
     *
     * @param tag tag
     */
    public Logger(String tag) {
        mTag = tag;
    }

    @Override
    public void e(Throwable throwable) {
        if (!mIsEnabled || mCurrentLevel > ERROR) {
            return;
        }
        buildLogPrefix();
        decodeString(0, 3, '\u78b3').intern();
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        if (!mIsEnabled || mCurrentLevel > ERROR) {
            return;
        }
        buildLogPrefix();
        decodeString(0, 3, '\u78b3').intern();
    }

    static void initDecodeTables() {
        xorKey = 8416699726635310787L;
        cipherChars = new char[] {};
    }
}
