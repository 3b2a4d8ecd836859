package com.ralleria.ui.widget.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Told when a CalendarView turns to another page, with the first day shown on that page.
 */
public interface OnPageChangedListener {
    void onPageChanged(CalendarView widget, CalendarDay date);
}
