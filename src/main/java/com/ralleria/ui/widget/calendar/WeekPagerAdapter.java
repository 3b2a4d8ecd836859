package com.ralleria.ui.widget.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

/**
 * Settings of the week pages of a CalendarView: title format and style, tile sizes, first day of
 * the week and date range. CalendarView.setCalendarAdapter applies them. Sizes and first day start
 * as the view's own.
 */
public class WeekPagerAdapter {

    private TitleFormatter titleFormatter;
    private int titleAppearance;
    private int tileSize;
    private int weekDayHeight;
    private int firstDayOfWeek;
    private CalendarDay minimumDate;
    private CalendarDay maximumDate;

    public WeekPagerAdapter(CalendarView calendarView) {
        tileSize = calendarView.getTileSize();
        weekDayHeight = calendarView.getWeekDayHeight();
        firstDayOfWeek = calendarView.getFirstDayOfWeek();
    }

    /**
     * Null keeps the library's default title format.
     */
    public void setTitleFormatter(TitleFormatter titleFormatter) {
        this.titleFormatter = titleFormatter;
    }

    public TitleFormatter getTitleFormatter() {
        return titleFormatter;
    }

    public void setTitleAppearance(int titleAppearance) {
        this.titleAppearance = titleAppearance;
    }

    public int getTitleAppearance() {
        return titleAppearance;
    }

    public void setTileSize(int tileSize) {
        this.tileSize = tileSize;
    }

    public int getTileSize() {
        return tileSize;
    }

    public void setWeekDayHeight(int weekDayHeight) {
        this.weekDayHeight = weekDayHeight;
    }

    public int getWeekDayHeight() {
        return weekDayHeight;
    }

    /**
     * A Calendar.DAY_OF_WEEK value, e.g. Calendar.MONDAY.
     */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * Null leaves that end of the range open.
     */
    public void setDateRange(CalendarDay minimumDate, CalendarDay maximumDate) {
        this.minimumDate = minimumDate;
        this.maximumDate = maximumDate;
    }

    public CalendarDay getMinimumDate() {
        return minimumDate;
    }

    public CalendarDay getMaximumDate() {
        return maximumDate;
    }
}
