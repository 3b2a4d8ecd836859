/*
 * Static logging facade that sends each entry to logcat through LogUtils and to the file-backed
 * LogCache, with a prefix joined to every tag; the short methods use the [APP] prefix. Levels
 * differ between the two outputs: debugTagged logs to logcat at INFO while the cache records D,
 * infoTagged logs at VERBOSE while the cache records I, and verboseUncached writes to logcat at
 * DEBUG only.
 */
package com.ralleria.log;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class RLog {
    private static int count = 0;

    /**
     * Built on class load, which starts the worker thread and reads the app context. RalleRia's
     * context must exist before RLog is first used.
     */
    private static final LogCache cache = new LogCache();

    public static void error(String tag, String message) {
        RLog.errorTagged(tag, message, "[APP]");
    }

    /**
     * Logcat gets only the message; the throwable's stack trace goes only to the log file.
     */
    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        RLog.errorWithThrowableTagged(tag, message, throwable, "[APP]");
    }

    public static void debug(String tag, String message) {
        RLog.debugTagged(tag, message, "[APP]");
    }

    public static void warn(String tag, String message) {
        RLog.warnTagged(tag, message, "[APP]");
    }

    public static void info(String tag, String message) {
        RLog.infoTagged(tag, message, "[APP]");
    }

    public static void errorTagged(String tag, String message, String prefix) {
        String taggedTag = prefix + tag;
        LogUtils.error(taggedTag, message);
        // The prefixed tag is used in both outputs; tag Main with the default prefix becomes
        // [APP]Main.
        RLog.cache.add(new LogCache.RLogItem(System.currentTimeMillis(), "E", taggedTag, message, null));
    }

    public static void errorWithThrowableTagged(String tag, String message, Throwable throwable, String prefix) {
        String taggedTag = prefix + tag;
        LogUtils.error(taggedTag, message);
        RLog.cache.add(new LogCache.RLogItem(System.currentTimeMillis(), "E", taggedTag, message, throwable));
    }

    public static void debugTagged(String tag, String message, String prefix) {
        String taggedTag = prefix + tag;
        LogUtils.info(taggedTag, message);
        RLog.cache.add(new LogCache.RLogItem(System.currentTimeMillis(), "D", taggedTag, message, null));
    }

    public static void warnTagged(String tag, String message, String prefix) {
        String taggedTag = prefix + tag;
        LogUtils.warn(taggedTag, message);
        RLog.cache.add(new LogCache.RLogItem(System.currentTimeMillis(), "W", taggedTag, message, null));
    }

    public static void infoTagged(String tag, String message, String prefix) {
        String taggedTag = prefix + tag;
        LogUtils.verbose(taggedTag, message);
        RLog.cache.add(new LogCache.RLogItem(System.currentTimeMillis(), "I", taggedTag, message, null));
    }

    public static void verboseUncached(String tag, String message, String prefix) {
        String taggedTag = prefix + tag;

        LogUtils.debug(taggedTag, message);
    }

    /**
     * The latch, if not null, is counted down once queued entries are written; with null this only
     * requests a flush.
     */
    public static void flush(CountDownLatch countDownLatch) {
        RLog.cache.flush(countDownLatch);
    }

    /**
     * Blocks until pending entries are flushed, then returns a zip of the log directory, or null.
     */
    public static File zipLogs() {
        return RLog.cache.zipLogs();
    }
}
