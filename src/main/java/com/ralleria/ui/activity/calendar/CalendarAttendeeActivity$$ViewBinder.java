/*
 * Binds CalendarAttendeeActivity's toolbar field by looking up the required toolbar view in the
 * source and casting it; unbind sets that field back to null.
 */
package com.ralleria.ui.activity.calendar;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class CalendarAttendeeActivity$$ViewBinder<T extends CalendarAttendeeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
