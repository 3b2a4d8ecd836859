/*
 * Converts millisecond timestamps into calendar fields, day counts and display strings using the
 * default time zone and locale. Shared static formatters and the month-name table serve the
 * formatting methods, and the birthday and locale-dependent formats read resources through the
 * application context.
 */
package com.ralleria.utils;

import android.content.Context;

import com.ralleria.R;
import com.ralleria.application.RalleRia;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

  // We need some basic units of time.
  public static long ONE_BILLION = 1000000000;
  public static long ONE_TRILLION = 1000000000000L;
  public static long ONE_QUADRILLION = 1000000000000000L;
  public static long MILLIS_PER_SECOND = 1000;
  public static long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
  public static long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
  public static long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
  public static long MILLIS_PER_WEEK = 7 * MILLIS_PER_DAY;
  // Approximation: a month is taken as 30 days and a year as 12 such months.
  public static long MILLIS_PER_MONTH = 30 * MILLIS_PER_DAY;
  public static long MILLIS_PER_YEAR = 12 * MILLIS_PER_MONTH;
  private static int MONTHS_PER_YEAR = 12;
  private static int DAYS_PER_WEEK = 7;

  private static final DateFormat HOUR_MINUTE_24_FORMAT = new SimpleDateFormat("HH:mm");
  /**
   * The hh pattern yields hours 01 to 12 and carries no AM/PM marker.
   */
  private static final DateFormat HOUR_MINUTE_12_FORMAT = new SimpleDateFormat("hh:mm");
  /**
   * The locale is chosen once, when the class loads. RalleRia's context must already be available
   * the first time DateUtil is touched.
   */
  private static final DateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MMMM dd",
      RalleRia.getContext().getResources().getBoolean(R.bool.is_cn_version)
          ? Locale.getDefault()
          : Locale.ENGLISH);
  /**
   * Produces the full weekday name, the day, and the month as a number rather than a name.
   */
  private static final DateFormat WEEKDAY_DATE_FORMAT = new SimpleDateFormat("EEEE, dd MM,yyyy",
      RalleRia.getContext().getResources().getBoolean(R.bool.is_cn_version)
          ? Locale.getDefault()
          : Locale.ENGLISH);
  private static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

  /**
   * Indexed by the zero-based Calendar.MONTH value, so January is index 0 and December is 11.
   */
  private static final int[] MONTH_NAME_RES_IDS = new int[]{
      R.string.month_january,
      R.string.month_february,
      R.string.month_march,
      R.string.month_april,
      R.string.month_may,
      R.string.month_june,
      R.string.month_july,
      R.string.month_august,
      R.string.month_september,
      R.string.month_october,
      R.string.month_november,
      R.string.month_december
  };

  public static String formatDate(long millis, SimpleDateFormat format) {
    Date date = new Date(millis);
    return format.format(date);
  }

  /**
   * Both calendars are truncated to local midnight before subtracting, so only the date counts; a
   * timestamp tomorrow at 15:00 gives 1, and past dates give negative values.
   */
  public static int daysFromToday(long millis) {
    Calendar today = Calendar.getInstance();
    Date date = new Date(millis);
    Calendar another = Calendar.getInstance();
    another.setTime(date);
    clearTimeOfDay(today);
    clearTimeOfDay(another);
    long difference = another.getTimeInMillis() - today.getTimeInMillis();
    // Rounding rather than truncating absorbs 23- or 25-hour daylight-saving days, e.g. 82800000 /
    // 86400000.0 is about 0.96, which rounds to 1.
    long days = Math.round(difference / 86400000.0);
    return (int) days;
  }

  /**
   * Calendar-day difference from one timestamp to another, computed the same way as daysFromToday;
   * negative when to falls on an earlier date.
   */
  public static int daysBetween(long from, long to) {
    Calendar fromCal = Calendar.getInstance();
    fromCal.setTimeInMillis(from);
    Calendar toCal = Calendar.getInstance();
    toCal.setTimeInMillis(to);

    clearTimeOfDay(fromCal);
    clearTimeOfDay(toCal);

    long difference = toCal.getTimeInMillis() - fromCal.getTimeInMillis();
    long days = Math.round(difference / 86400000.0);
    return (int) days;
  }

  /**
   * Sets HOUR_OF_DAY and also the AM_PM and HOUR pair, so midnight results whichever of the two
   * hour representations Calendar resolves last.
   */
  public static void clearTimeOfDay(Calendar cal) {
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.AM_PM, Calendar.AM);
    cal.set(Calendar.HOUR, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
  }

  /**
   * True only when both year and month match the current moment in the default time zone.
   */
  public static boolean isSameMonth(long millis) {
    Calendar from = Calendar.getInstance();
    from.setTimeInMillis(millis);
    int fromYear = from.get(Calendar.YEAR);
    int fromMonth = from.get(Calendar.MONTH);
    Calendar today = Calendar.getInstance();
    today.setTimeInMillis(System.currentTimeMillis());
    int todayYear = today.get(Calendar.YEAR);
    int todayMonth = today.get(Calendar.MONTH);
    return fromYear == todayYear && fromMonth == todayMonth;
  }

  public static boolean isSameYear(long millis) {
    Calendar from = Calendar.getInstance();
    from.setTimeInMillis(millis);
    int fromYear = from.get(Calendar.YEAR);
    Calendar today = Calendar.getInstance();
    today.setTimeInMillis(System.currentTimeMillis());
    int todayYear = today.get(Calendar.YEAR);

    return fromYear == todayYear;
  }

  /**
   * DateFormat.format(Object) accepts the boxed Long and treats it as epoch milliseconds.
   */
  public static String formatTime(long millis, boolean format24HourFormat) {
    if (format24HourFormat) {
      return HOUR_MINUTE_24_FORMAT.format(millis);
    } else {
      return HOUR_MINUTE_12_FORMAT.format(millis);
    }
  }

  /**
   * Month is zero-based as in Calendar.MONTH; only date fields are set, so the result keeps the
   * current time of day.
   */
  public static long dateToMillis(int year, int month, int day) {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.YEAR, year);
    c.set(Calendar.MONTH, month);
    c.set(Calendar.DAY_OF_MONTH, day);
    return c.getTimeInMillis();
  }

  public static int getYear(long timestamp) {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(timestamp);
    return cal.get(Calendar.YEAR);
  }

  public static int getMonth(long timestamp) {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(timestamp);
    return cal.get(Calendar.MONTH);
  }

  public static int getDayOfMonth(long timestamp) {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(timestamp);
    return cal.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * The birthday_format string receives the year, the month name and the day, in that order.
   */
  public static String formatBirthday(long millis) {
    Context ctx = RalleRia.getContext();
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(millis);
    int year = cal.get(Calendar.YEAR);
    int month = cal.get(Calendar.MONTH);
    int day = cal.get(Calendar.DAY_OF_MONTH);
    return String.format(ctx.getString(R.string.birthday_format), year,
        ctx.getString(MONTH_NAME_RES_IDS[month]), day);
  }

  /**
   * Month must be 0 to 11, or the month-name lookup throws ArrayIndexOutOfBoundsException.
   */
  public static String formatBirthdayFromParts(int year, int month, int day) {
    Context ctx = RalleRia.getContext();
    return String.format(ctx.getString(R.string.birthday_format), year,
        ctx.getString(MONTH_NAME_RES_IDS[month]), day);
  }

  public static String formatDateTime(long millis) {
    return DATE_TIME_FORMAT.format(millis);
  }

  public static String getTimezoneOffsetString() {
    // The raw offset excludes daylight saving, so the string stays the same all year.
    int offsetMillis = TimeZone.getDefault().getRawOffset();
    return formatGmtOffset(true, true, offsetMillis);
  }

  /**
   * Builds an offset like GMT-05:30; for -19800000 ms, offsetMinutes is -330, the sign becomes
   * '-', then 330 / 60 = 5 and 330 % 60 = 30 give "05" and "30".
   */
  public static String formatGmtOffset(boolean includeGmt, boolean includeMinuteSeparator,
                                       int offsetMillis) {

    // Integer division drops any seconds part of the offset.
    int offsetMinutes = offsetMillis / 60000;
    char sign = '+';
    if (offsetMinutes < 0) {
      sign = '-';
      offsetMinutes = -offsetMinutes;
    }
    // Capacity 9 matches the longest form, "GMT+hh:mm".
    StringBuilder builder = new StringBuilder(9);
    if (includeGmt) {
      builder.append("GMT");
    }
    builder.append(sign);
    appendPadded(builder, 2, offsetMinutes / 60);
    if (includeMinuteSeparator) {
      builder.append(':');
    }
    appendPadded(builder, 2, offsetMinutes % 60);
    return builder.toString();
  }

  /**
   * Left-pads with zeros up to pad digits and never truncates, so 5 becomes "05" while 123 stays
   * "123".
   */
  private static void appendPadded(StringBuilder builder, int pad, int n) {
    String s = Integer.toString(n);
    for (int i = 0; i < pad - s.length(); i++) {
      builder.append('0');
    }
    builder.append(s);
  }
}
