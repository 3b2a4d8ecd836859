/*
 * Seven weekday constants in order: ordinal 0 is MONDAY and ordinal 6 is SUNDAY.
 */
package com.weldera.rush.core;

/**
 * 每周的第一天
 */
public enum XRushFirstDayOfWeek {
    MONDAY,
    TUESAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY
}
