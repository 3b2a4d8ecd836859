/*
 * Copies two views from an inflated layout into the fragment's fields by resource id and nulls
 * them on unbind, so the fields hold views only between bind and unbind.
 */
package com.ralleria.ui.fragment.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralleria.R;

public class CalendarSettingsFragment$$ViewBinder<T extends com.ralleria.ui.fragment.me.CalendarSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.changeFirstDayItem = (View) finder.findRequiredView(source, R.id.change_first_day, "field 'changeFirstDayItem'");
    // castView checks that the found view is a TextView and names the field in its error message
    // if not.
    target.firstDayOfWeek = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.first_day_of_week, "field 'firstDayOfWeek'"), R.id.first_day_of_week, "field 'firstDayOfWeek'");
  }

  @Override public void unbind(T target) {
    target.changeFirstDayItem = null;
    target.firstDayOfWeek = null;
  }
}
