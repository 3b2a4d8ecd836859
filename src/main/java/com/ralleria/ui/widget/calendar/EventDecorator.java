package com.ralleria.ui.widget.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.calendar.CalendarHelper;
import com.weldera.rush.core.XRushTask;

/**
 * Puts a dot under each day that has a task. The list is read when the view decorates, so after
 * it changes the view must be refreshed.
 */
public class EventDecorator implements DayViewDecorator {

    private ObservableList<XRushTask> events;

    public void setEvents(ObservableList<XRushTask> events) {
        this.events = events;
    }

    /**
     * A task marks every day from its start to its end time, both included. No list marks no day.
     */
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        if (events == null) {
            return false;
        }
        long[] dayRange = CalendarHelper.getDayRange(day);
        for (XRushTask task : events) {
            if (task.getStartTime() < dayRange[1] && task.getEndTime() >= dayRange[0]) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The dot takes the day's text color.
        view.addSpan(new DotSpan());
    }
}
