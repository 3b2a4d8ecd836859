package com.ralleria.calendar;

/**
 * getCalendarState resolves these in order: CANCELED, ACCEPTED, TO_ACCEPT, then SAVED or TO_SAVE.
 */
public enum CalendarState {
    TO_ACCEPT, // 等待我接受
    ACCEPTED, //接受了别人发送的日历
    TO_SAVE,// 没有被存的
    SAVED,// 存起来的
    CANCELED; // 被取消的
}
