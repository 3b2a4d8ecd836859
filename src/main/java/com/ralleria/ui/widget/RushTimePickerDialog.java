/*
 * Shows a dialog that picks a moment no earlier than a minimum time: a date and a 24-hour time, or
 * only a day in date-only mode, with the year control hidden. Date and time changes both go
 * through getSelectedTime. When the result falls before minTime, the pickers are pushed back to
 * minTime, and the updatingTime flag guards against the change events those pushes fire. A header
 * shows the current selection. The OK button is rebound once the dialog shows, so an invalid time
 * keeps the dialog open with a toast instead of closing it.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ralleria.R;
import com.ralleria.utils.DateUtil;
import com.ralleria.utils.SystemUtil;
import com.ralleria.utils.ViewUtil;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RushTimePickerDialog extends RushAlertDialog implements
        DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener {

    public interface OnTimePickListener {
        void onTimePick(DatePicker datePicker, long date);
    }

    /**
     * Both formats are shared by every dialog and built with the locale SystemUtil returns when
     * the class loads; the date-only pattern drops hour and minute.
     */
    private static final DateFormat dateTimeFormat = new SimpleDateFormat("EEEE, MMM dd, HH:mm", SystemUtil.getLocale());
    private static final DateFormat dateFormat = new SimpleDateFormat("EEEE, MMM dd", SystemUtil.getLocale());
    private DateFormat headerFormat;

    private TextView headerView;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private final long minTime;
    private final OnTimePickListener listener;
    /**
     * True while a handler moves the pickers back to minTime, so the change callbacks those moves
     * trigger do not correct a second time.
     */
    private boolean updatingTime = false;
    private boolean dateOnly = false;

    /**
     * This runs on show because the positive button exists only once the dialog is shown.
     * Replacing its click listener removes the automatic dismiss, so this code decides when to
     * close.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {

        @Override
        public void onShow(DialogInterface dialog) {
            ViewUtil.styleDialog(RushTimePickerDialog.this);

            getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTimeValid()) {
                        if (listener != null) {
                            // Clear focus first to guarantee that value in edit text view mark as selected
                            datePicker.clearFocus();
                            if (!dateOnly) timePicker.clearFocus();

                            // The listener receives the date picker and the selected time in
                            // milliseconds, with seconds and milliseconds cleared.
                            listener.onTimePick(datePicker, getSelectedTime());
                            dismiss();
                        }
                    } else {
                        // minTime appears here with its seconds already cleared.
                        Toast.makeText(getContext(), "Time should be greater than " + DateUtil.formatDateTime(minTime), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

    public RushTimePickerDialog(Context context, long minTime, long initialTime,
                                            OnTimePickListener listener, boolean dateOnly) {
        super(context);

        final LayoutInflater li = LayoutInflater.from(new ContextThemeWrapper(getContext(),
                android.R.style.Theme_Holo_Light_Dialog));

        // In date-only mode the day layout is used and timePicker stays null; the other code
        // checks dateOnly before touching it.
        final View timePickerView = li.inflate(dateOnly ? R.layout.dialog_day_picker : R.layout.dialog_time_picker, null);
        headerFormat = dateOnly ? dateFormat : dateTimeFormat;
        headerView = (TextView) timePickerView.findViewById(R.id.time_picker_header);

        this.listener = listener;
        // Seconds and milliseconds are dropped so a pick in minTime's own minute passes: 10:30:45
        // becomes 10:30:00, which a selection of 10:30 meets.
        this.minTime = clearSeconds(minTime);
        this.dateOnly = dateOnly;

        setView(timePickerView);

        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.general_ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.general_cancel), this);

        datePicker = (DatePicker) timePickerView.findViewById(R.id.date_picker);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(initialTime);
        // Passing this as listener routes date changes to onDateChanged.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), this);

        hideYearPicker(datePicker);

        if (!this.dateOnly) {
            timePicker = (TimePicker) timePickerView.findViewById(R.id.time_picker);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
            timePicker.setOnTimeChangedListener(this);
        }

        headerView.setText(headerFormat.format(c.getTimeInMillis()));

        // The lowest selectable date is one month before minTime, so a minTime on 15 March lets
        // the calendar go down to 15 February. onDateChanged pushes any earlier pick forward.
        c.setTimeInMillis(minTime);
        c.add(Calendar.MONTH, -1);
        datePicker.setMinDate(c.getTimeInMillis());

        setOnShowListener(showListener);
    }

    /**
     * On Lollipop and later, looks up the platform's "year" view id and hides that view if it is
     * found. Earlier versions scan the DatePicker's declared fields for mYearPicker or
     * mYearSpinner and hide the view held there; an access failure is only printed.
     */
    private void hideYearPicker(DatePicker datePicker) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int yearSpinnerId = Resources.getSystem().getIdentifier("year", "id", "android");
            if (yearSpinnerId != 0) {
                View yearSpinner = datePicker.findViewById(yearSpinnerId);
                if (yearSpinner != null) {
                    yearSpinner.setVisibility(View.GONE);
                }
            }
        } else {
            // Older platforms keep the year picker in a private field
            for (Field field : datePicker.getClass().getDeclaredFields()) {
                if (field.getName().equals("mYearPicker") || field.getName().equals("mYearSpinner")) {
                    field.setAccessible(true);
                    Object yearPicker = null;
                    try {
                        yearPicker = field.get(datePicker);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    ((View) yearPicker).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                cancel();
                break;
        }
    }

    private boolean isTimeValid() {
        return getSelectedTime() >= minTime;
    }

    /**
     * Starts from the current moment and overwrites year, month and day from the date picker, plus
     * hour and minute from the time picker unless dateOnly. In date-only mode the hour and minute
     * are therefore the current time of day, and that is what isTimeValid compares with minTime.
     */
    private long getSelectedTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, datePicker.getYear());
        c.set(Calendar.MONTH, datePicker.getMonth());
        c.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

        if (!dateOnly) {
            c.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            c.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        }

        // Cleared fields count as zero when the time is computed, which matches what clearSeconds
        // did to minTime.
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        return c.getTimeInMillis();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (getSelectedTime() < minTime && !updatingTime) {
            updatingTime = true;

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(minTime);
            timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(c.get(Calendar.MINUTE));

            if (getSelectedTime() < minTime) {
                datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            }

            updatingTime = false;
        }

        updateHeader();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        if (getSelectedTime() < minTime && !updatingTime) {
            updatingTime = true;

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(minTime);
            datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

            if (getSelectedTime() < minTime && !dateOnly) {
                timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
            }

            updatingTime = false;
        }

        updateHeader();
    }

    /**
     * Runs after every change, so the header also shows corrections.
     */
    private void updateHeader() {
        headerView.setText(headerFormat.format(getSelectedTime()));
    }

    /**
     * Returns the same instant with seconds and milliseconds set to zero.
     */
    private long clearSeconds(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);

        return c.getTimeInMillis();
    }
}
