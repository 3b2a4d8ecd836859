package com.ralleria.ui.widget.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Told when a day of a CalendarView is selected or deselected.
 */
public interface OnDateSelectedListener {
    void onDateSelected(CalendarView widget, CalendarDay date, boolean selected);
}
