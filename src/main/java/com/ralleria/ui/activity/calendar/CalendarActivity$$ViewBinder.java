/*
 * Connects CalendarActivity's four view fields to views found by resource id in the given source,
 * and clears them again. bind looks up the calendar view, the filter layout, the attending-only
 * view and the toolbar in that order, casting only the two fields whose type is narrower than
 * View; unbind nulls the same four fields.
 */
package com.ralleria.ui.activity.calendar;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.widget.calendar.CalendarView;

public class CalendarActivity$$ViewBinder<T extends CalendarActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is missing, and the quoted field description ends up in its
   * error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.calendar_view, "field 'calendarView'");
    target.calendarView = finder.castView(view, R.id.calendar_view, "field 'calendarView'");
    view = finder.findRequiredView(source, R.id.filter_layout, "field 'filterLayout'");
    target.filterLayout = view;
    view = finder.findRequiredView(source, R.id.is_attending_only, "field 'attendingOnlyView'");
    target.attendingOnlyView = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.calendarView = null;
    target.filterLayout = null;
    target.attendingOnlyView = null;
    target.toolbar = null;
  }
}
