/*
 * Writes messages to logcat through static per-priority helpers that all go through log().
 */
package com.ralleria.log;

import android.util.Log;

import java.util.regex.Pattern;

public class LogUtils {
    private static String tagPrefix = "";
    /**
     * Text longer than this is split; 9000 characters go out as lines of 4000, 4000 and 1000.
     */
    private static int maxLength = 4000;

    /**
     * Matches a trailing $ and digits, so a tag such as Main$2 becomes Main.
     */
    private static final Pattern anonymousSuffixPattern = Pattern.compile("\\$\\d+$");

    public static void verbose(final String tag, final String message, Object... args) {
        log(Log.VERBOSE, tag, message, args);
    }

    public static void debug(final String tag, final String message, Object... args) {
        log(Log.DEBUG, tag, message, args);
    }

    public static void info(final String tag, final String message, Object... args) {
        log(Log.INFO, tag, message, args);
    }

    public static void warn(final String tag, final String message, Object... args) {
        log(Log.WARN, tag, message, args);
    }

    public static void error(final String tag, final String message, Object... args) {
        log(Log.ERROR, tag, message, args);
    }

    public static void infoWithThrowable(final String tag, final String message, Throwable throwable) {
        // Appends the stack trace and passes no args, so the combined text is never run through
        // String.format.
        log(Log.INFO, tag, message + '\n' + Log.getStackTraceString(throwable));
    }

    /**
     * The message is formatted with args when there are any, and written in pieces of at most
     * maxLength characters under the prefixed tag without its anonymous suffix.
     */
    private static void log(int priority, String tag, String message, Object... args) {
        // With any args, a literal % in message is read as a format specifier.
        String text = args.length == 0 ? message : String.format(message, args);
        String fullTag = tagPrefix + anonymousSuffixPattern.matcher(tag).replaceAll("");
        int start = 0;
        // The do-while sends one empty line for an empty message.
        do {
            int end = Math.min(text.length(), start + maxLength);
            Log.println(priority, fullTag, text.substring(start, end));
            start = end;
        } while (start < text.length());
    }
}
