package com.ralleria.ui.widget.calendar;

import android.content.Context;

import com.ralleria.ui.widget.ContactsDividerDecoration;

/**
 * Dividers of the attendee list: the inter-item divider between attendees and the full divider
 * after the last attendee of each status group.
 */
public class AttendeesDividerDecoration extends ContactsDividerDecoration {

    public AttendeesDividerDecoration(Context context) {
        super(context);
    }
}
