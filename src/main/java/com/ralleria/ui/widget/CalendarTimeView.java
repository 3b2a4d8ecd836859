/*
 * Displays a date line and a bold time line for one instant and supports an all-day mode. setTime
 * formats the instant and stores it in timeInMillis, moving it to the start or end of its day
 * while all-day is on. setAllDay saves the hour and minute before that move and restores them on
 * the same date when all-day is turned off. All instances share one static Calendar; each method
 * sets its time before reading it, so it carries nothing between calls.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.calendar.CalendarHelper;
import com.ralleria.utils.DateUtil;

import java.util.Calendar;
import java.util.Locale;

public class CalendarTimeView extends LinearLayout {
    /**
     * Shared by every instance, so using it from several threads would mix their values.
     */
    private static Calendar calendar = Calendar.getInstance();
    private TextView dateView;
    private TextView timeView;
    private boolean allDay;
    private long timeInMillis;
    private int savedHour;
    private int savedMinute;
    /**
     * Read from styled attribute 0; all-day mode moves the time to 00:00 when true and to 23:59
     * when false.
     */
    private boolean allDayAtStart;

    public CalendarTimeView(Context context) {
        this(context, null);
    }

    public CalendarTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        allDay = false;
        allDayAtStart = false;
        // -1 in both fields means no time is saved.
        savedHour = savedMinute = -1;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CalendarTimeView, 0, 0);
        try {
            allDayAtStart = typedArray.getBoolean(0, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }
        initViews();
    }

    private void initViews() {
        dateView = new TextView(getContext());
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        dateView.setTextColor(getResources().getColor(R.color.color_333333));
        dateView.setSingleLine(true);
        addView(dateView, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        timeView = new TextView(getContext());
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        timeView.setTextColor(getResources().getColor(R.color.color_333333));
        timeView.setSingleLine(true);
        timeView.setTypeface(null, Typeface.BOLD);
        addView(timeView, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTime(long time) {
        calendar.setTimeInMillis(time);

        if (allDay) {
            if (allDayAtStart) {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.clear(Calendar.MINUTE);
                calendar.clear(Calendar.SECOND);
                calendar.clear(Calendar.MILLISECOND);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.clear(Calendar.SECOND);
                calendar.clear(Calendar.MILLISECOND);
            }
        }

        // The date text and the today check use the raw time rather than the moved value; both
        // fall on the same day, so the text agrees.
        String dateStr = CalendarHelper.formatMonthDayShort(time);
        String dayOfWeek;
        if (DateUtil.daysFromToday(time) == 0) {
            dayOfWeek = getResources().getString(R.string.general_today);
        } else {
            // The weekday name uses the default locale when is_cn_version is true, and English
            // otherwise.
            dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
                    getResources().getBoolean(R.bool.is_cn_version) ? Locale.getDefault() :
                            Locale.ENGLISH);
        }
        dateView.setText(String.format("%s, %s", dayOfWeek, dateStr));
        // Stores the moved value: 14:30 in end-of-day all-day mode becomes 23:59 of the same date.
        timeInMillis = calendar.getTimeInMillis();
        timeView.setText(DateUtil.formatTime(timeInMillis, true));
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setAllDay(boolean allDay) {
        // allDay is set first so that setTime below applies the move, and so that restoreTime's
        // setTime does not.
        this.allDay = allDay;

        if (allDay) {
            // Saved before setTime moves the time, so the stored hour and minute are the ones the
            // user had.
            saveTime();

            timeView.setVisibility(GONE);
            setTime(timeInMillis);
        } else {
            restoreTime();

            timeView.setVisibility(VISIBLE);
        }
    }

    private void saveTime() {
        calendar.setTimeInMillis(timeInMillis);
        savedHour = calendar.get(Calendar.HOUR_OF_DAY);
        savedMinute = calendar.get(Calendar.MINUTE);
    }

    private void restoreTime() {
        // Nothing is applied unless all-day was turned on since the last restore.
        if (savedHour == -1 && savedMinute == -1) {
            return;
        }

        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, savedHour);
        calendar.set(Calendar.MINUTE, savedMinute);
        // Example: saved 14:30 and a stored 23:59 on the same date give 14:30 again; seconds and
        // milliseconds stay cleared.
        setTime(calendar.getTimeInMillis());

        savedHour = savedMinute = -1;
    }

    public boolean isAllDay() {
        return allDay;
    }

    /**
     * Inclusive comparison: an equal time counts as not after.
     */
    public boolean isNotAfter(long toMillis) {
        return timeInMillis <= toMillis;
    }
}
