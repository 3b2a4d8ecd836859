/*
 * Connects the four MeTabFragment view fields to views in the source layout by resource id, and
 * clears them again. bind must run after the layout exists, and unbind drops the references so the
 * fragment stops holding views.
 */
package com.ralleria.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class MeTabFragment$$ViewBinder<T extends MeTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent. Only the
    // toolbar is cast; the other three stay plain View.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.manage_accounts, "field 'manageAccountsItem'");
    target.manageAccountsItem = view;
    view = finder.findRequiredView(source, R.id.edit_profile, "field 'editProfileItem'");
    target.editProfileItem = view;
    view = finder.findRequiredView(source, R.id.calendar_container, "field 'calendarContainer'");
    target.calendarContainer = view;
  }

  /**
   * Nulls each field that bind set, and nothing else.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.manageAccountsItem = null;
    target.editProfileItem = null;
    target.calendarContainer = null;
  }
}
