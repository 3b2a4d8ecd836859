package com.ralleria.utils;

import java.util.Calendar;

public class CalendarUtils {

    /**
     * A new calendar at the current time, in the default time zone and the app's locale.
     */
    public static Calendar createCalendar() {
        return Calendar.getInstance(SystemUtil.getLocale());
    }
}
