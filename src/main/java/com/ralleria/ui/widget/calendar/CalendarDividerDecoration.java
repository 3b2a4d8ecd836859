package com.ralleria.ui.widget.calendar;

import android.content.Context;

import com.ralleria.R;
import com.ralleria.ui.widget.DividerItemDecoration;

/**
 * Inter-item divider under each card of the calendar task list.
 */
public class CalendarDividerDecoration extends DividerItemDecoration {

    public CalendarDividerDecoration(Context context) {
        super(context, VERTICAL_LIST, R.drawable.shape_list_inter_divider);
    }
}
