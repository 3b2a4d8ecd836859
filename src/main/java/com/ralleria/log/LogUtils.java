package com.ralleria.log;

import java.util.regex.Pattern;

/**
 * anonymousSuffixPattern matches a trailing "$" plus digits, as in "Foo$1". maxLength is 4000
 * characters.
 */
public class LogUtils {
    private static String tagPrefix = "";
    private static int maxLength = 4000;

    private static final Pattern anonymousSuffixPattern = Pattern.compile("\\$\\d+$");

    public static void verbose(final String tag, final String message, Object... args) {

    }

    public static void debug(final String tag, final String message, Object... args) {

    }

    public static void info(final String tag, final String message, Object... args) {

    }

    public static void warn(final String tag, final String message, Object... args) {

    }

    public static void error(final String tag, final String message, Object... args) {

    }

    public static void infoWithThrowable(final String tag, final String message, Throwable throwable) {

    }
}
