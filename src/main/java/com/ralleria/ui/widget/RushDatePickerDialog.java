package com.ralleria.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.DatePicker;

import com.ralleria.R;

/**
 * Picks a day, month and year. OK reports the choice to the listener; Cancel closes the dialog
 * without reporting.
 */
public class RushDatePickerDialog extends RushAlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateSetListener {
        /**
         * month is 0-based, as in Calendar.
         */
        void onDateSet(DatePicker view, int year, int month, int day);
    }

    private final DatePicker datePicker;
    private final OnDateSetListener listener;

    public RushDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        super(context);
        this.listener = listener;

        datePicker = new DatePicker(new ContextThemeWrapper(getContext(),
                android.R.style.Theme_Holo_Light_Dialog));
        datePicker.init(year, month, day, null);
        setView(datePicker);

        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.general_ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.general_cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (listener != null) {
                    // Clear focus first so a value typed into a spinner field is taken
                    datePicker.clearFocus();
                    listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                            datePicker.getDayOfMonth());
                }
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                cancel();
                break;
        }
    }
}
