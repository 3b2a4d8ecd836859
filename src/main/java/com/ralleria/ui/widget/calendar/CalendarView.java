package com.ralleria.ui.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Week calendar of the calendar screen. Paging, drawing, selection and decorators are the
 * library view's; this class takes the page settings and listeners in this package's types.
 */
public class CalendarView extends MaterialCalendarView {

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The weekday row is laid out one tile high. INVALID_TILE_DIMENSION means the tiles are sized
     * to fit the view.
     */
    public int getWeekDayHeight() {
        return getTileHeight();
    }

    /**
     * Switches to week pages and applies the adapter's settings. The mode change rebuilds the
     * pages, so the title and tile settings are applied after it.
     */
    public void setCalendarAdapter(WeekPagerAdapter adapter) {
        state().edit()
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .setFirstDayOfWeek(adapter.getFirstDayOfWeek())
                .setMinimumDate(adapter.getMinimumDate())
                .setMaximumDate(adapter.getMaximumDate())
                .commit();
        setTitleFormatter(adapter.getTitleFormatter());
        setHeaderTextAppearance(adapter.getTitleAppearance());
        setTileWidth(adapter.getTileSize());
        setTileHeight(adapter.getWeekDayHeight());
    }

    public void setOnDateChangeListener(final OnDateSelectedListener listener) {
        setOnDateChangedListener((widget, date, selected) -> listener.onDateSelected(this, date, selected));
    }

    /**
     * The library reports the days this deselects; the new day is reported here as selected, so
     * the listener follows a selection made in code as it follows a tap.
     */
    @Override
    public void setSelectedDate(CalendarDay date) {
        super.setSelectedDate(date);
        if (date != null) {
            dispatchOnDateSelected(date, true);
        }
    }

    /**
     * Called with the first day of the week page turned to.
     */
    public void setOnPageChangeListener(final OnPageChangedListener listener) {
        setOnMonthChangedListener((widget, date) -> listener.onPageChanged(this, date));
    }

    /**
     * Runs the decorators again, e.g. after the events behind them changed.
     */
    public void refresh() {
        invalidateDecorators();
    }
}
