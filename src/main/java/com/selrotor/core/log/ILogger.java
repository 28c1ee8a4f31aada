package com.selrotor.core.log;

/**
 * Represents a logger.
 */
public interface ILogger {

    /**
     * Return current log level.
     *
     * @return log level
     */
    int currentLevel();

    /**
     * Debug log with extended info.
     *
     * @param message log message
     * @param args    text format args
     */
    void d(String message, Object... args);

    /**
     * Error log with extended info.
     *
     * @param message log message
     * @param args    text format args
     */
    void e(String message, Object... args);

    /**
     * Error log print exception stack trace.
     *
     * @param throwable error to be printed
     */
    void e(Throwable throwable);

    /**
     * Error log print exception stack trace with extra text.
     *
     * @param throwable error to be printed
     * @param message   extra text to be included
     * @param args      text format args
     */
    void e(Throwable throwable, String message, Object... args);

    /**
     * Assert-level log with extended info.
     *
     * @param message log message
     * @param args    text format args
     */
    void error(String message, Object... args);

    /**
     * Return current location as a string with file name and line.
     *
     * @return line and file string
     */
    String getLogLine();

    /**
     * Log with extended info.
     *
     * @param message log message
     * @param args    text format args
     */
    void i(String message, Object... args);

    /**
     * Assert-level log with extended info.
     *
     * @param message log message
     * @param args    text format args
     */
    void s(String message, Object... args);

    /**
     * Sets current tag.
     *
     * @param messageTag the new tag
     */
    void setTag(String messageTag);

    /**
     * User log with extended info.
     *
     * @param message log message
     * @param args    text format args
     */
    void user(String message, Object... args);

    /**
     * Verbose log with extended info.
     *
     * @param message log message
     * @param args    text format args
     */
    void v(String message, Object... args);

    /**
     * Warning log with extended info.
     *
     * @param message log message
     * @param args    text format args
     */
    void w(String message, Object... args);

    /**
     * Assert-level log with extended info.
     *
     * @param message log message
     * @param args    text format args
     */
    void x(String message, Object... args);
}
