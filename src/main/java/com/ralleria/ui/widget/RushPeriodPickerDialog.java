/*
 * Shows a dialog for choosing a daily time window as a start hour (0–23) and a length in hours
 * (1–24), and reports it as a start and end hour on the 0–23 clock. The constructor turns the
 * given start and end into a length with periodLength. Every later step turns the length back into
 * an end hour with addHours, which wraps past midnight. Each picker change retitles the dialog
 * through formatPeriod, and the OK button hands the pair to OnPeriodSetListener.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.utils.reflection.JavaCalls;

import java.util.Calendar;

public class RushPeriodPickerDialog extends RushAlertDialog implements DialogInterface.OnClickListener {
    /**
     * May be null; OK then reports nothing.
     */
    private final OnPeriodSetListener listener;

    private NumberPicker hourPicker;
    private NumberPicker durationPicker;

    public interface OnPeriodSetListener {
        void onPeriodSet(int startHour, int endHour);
    }

    public RushPeriodPickerDialog(Context context, OnPeriodSetListener listener, int startHour, int endHour) {
        super(context);

        this.listener = listener;

        // The pickers are inflated under a Holo light dialog theme wrapped around the dialog's
        // context, so that theme styles them rather than the app's.
        final LayoutInflater li = LayoutInflater.from(new ContextThemeWrapper(getContext(),
                android.R.style.Theme_Holo_Light_Dialog));

        final View timePickerView = li.inflate(R.layout.dialog_period_picker, null);
        hourPicker = (NumberPicker) timePickerView.findViewById(R.id.hour);
        durationPicker = (NumberPicker) timePickerView.findViewById(R.id.duration);

        setView(timePickerView);

        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.general_ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.general_cancel), this);

        // This handler reads the new value as the start hour and takes the length from the other
        // picker, so the title follows either picker.
        hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onDurationChanged(picker, oldVal, newVal));
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setFormatter(value -> context.getString(R.string.start_hour_format, value));
        // The value is set after the range and formatter so it lands inside 0–23.
        hourPicker.setValue(startHour);

        durationPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onHourChanged(picker, oldVal, newVal));
        durationPicker.setMinValue(1);
        durationPicker.setMaxValue(24);
        durationPicker.setFormatter(value -> context.getString(R.string.settings_hours, value));
        // Example: start 22 and end 6 give a length of 8; equal start and end give 24, the
        // picker's maximum.
        durationPicker.setValue(periodLength(startHour, endHour));

        clearInputFilters();

        setTitle(formatPeriod(startHour, endHour));
    }

    /**
     * Hooked to the hour picker, so newVal is the start hour. Example: start 22 with length 5
     * gives end 3, and the title uses the next-day wording.
     */
    final void onDurationChanged(NumberPicker picker, int oldVal, int newVal) {
        setTitle(formatPeriod(newVal, addHours(newVal, durationPicker.getValue())));
    }

    /**
     * Hooked to the length picker, so newVal is a length in hours added to the current start hour.
     */
    private void onHourChanged(NumberPicker picker, int oldVal, int newVal) {
        setTitle(formatPeriod(hourPicker.getValue(), addHours(hourPicker.getValue(), newVal)));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (listener != null) {
                    // Clear focus first to guarantee that value in edit text view mark as selected
                    hourPicker.clearFocus();
                    durationPicker.clearFocus();

                    // The end is start plus length modulo 24, so a start of 20 with a length of 24
                    // reports 20 as the end.
                    int startHour = hourPicker.getValue();
                    int endHour = addHours(startHour, durationPicker.getValue());
                    listener.onPeriodSet(startHour, endHour);
                }
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                cancel();
                break;
        }
    }

    /**
     * Reaches each picker's private mInputText edit field through JavaCalls.getField and gives it
     * an empty filter array, so no input filter limits what is typed there. A missing field or
     * denied access is only printed, and that picker keeps its filters. Each picker has its own
     * try, so one failure does not skip the other.
     */
    private void clearInputFilters() {
        try {
            EditText hour = (EditText) JavaCalls.getField(hourPicker, "mInputText");
            hour.setFilters(new InputFilter[0]);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            EditText duration = (EditText) JavaCalls.getField(durationPicker, "mInputText");
            duration.setFilters(new InputFilter[0]);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds hours on a Calendar set to today and keeps only the hour of day, so the result wraps
     * modulo 24. For example, addHours(22, 5) moves into the next day and returns 3, and a delta
     * of 24 returns the same hour.
     */
    private static int addHours(int hour, int delta) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.add(Calendar.HOUR_OF_DAY, delta);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Counts hours forward from start to end, past midnight if needed: 9 to 17 gives 8, 22 to 6
     * gives 6 + 24 − 22 = 8, and 9 to 9 gives 24.
     */
    private static int periodLength(int startHour, int endHour) {
        return endHour > startHour ? endHour - startHour : endHour + 24 - startHour;
    }

    /**
     * Uses the same-day string when end is after start and the next-day string otherwise, equal
     * hours included. It takes the application context from RalleRia, so it can be called without
     * a dialog instance.
     */
    public static String formatPeriod(int startHour, int endHour) {
        if (endHour > startHour)
            return RalleRia.getContext().getString(R.string.settings_everyday,
                    startHour, endHour);
        else
            return RalleRia.getContext().getString(R.string.settings_next_day,
                    startHour, endHour);
    }
}
