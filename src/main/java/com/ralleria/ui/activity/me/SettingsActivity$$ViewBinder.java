/*
 * Wires the views of the settings layout into the matching fields of a SettingsActivity and later
 * clears them. bind looks up every id in the given source and stores the result on the target,
 * while unbind sets the same fifteen fields back to null. unbind is meant to follow bind: it drops
 * every view reference that bind set.
 */
package com.ralleria.ui.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, whose description string names the field, so a
   * missing id is reported against that field. Only the Toolbar, TextView and ProgressBar fields
   * pass through castView; the plain View fields take the found view as it is.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView converts the found view to the field's declared type, here Toolbar, reusing the
    // same id and description for any failure message.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.notifications, "field 'notificationsItem'");
    target.notificationsItem = view;
    view = finder.findRequiredView(source, R.id.tab_mark, "field 'tabMarkItem'");
    target.tabMarkItem = view;
    view = finder.findRequiredView(source, R.id.tab_mark_text, "field 'tabMarkText'");
    target.tabMarkText = finder.castView(view, R.id.tab_mark_text, "field 'tabMarkText'");
    view = finder.findRequiredView(source, R.id.security, "field 'securityItem'");
    target.securityItem = view;
    view = finder.findRequiredView(source, R.id.calendar, "field 'calendarItem'");
    target.calendarItem = view;
    view = finder.findRequiredView(source, R.id.self_upgrade, "field 'selfUpgradeItem'");
    target.selfUpgradeItem = view;
    view = finder.findRequiredView(source, R.id.update_text, "field 'updateText'");
    target.updateText = finder.castView(view, R.id.update_text, "field 'updateText'");
    view = finder.findRequiredView(source, R.id.send_log, "field 'sendLogItem'");
    target.sendLogItem = view;
    view = finder.findRequiredView(source, R.id.about, "field 'aboutItem'");
    target.aboutItem = view;
    view = finder.findRequiredView(source, R.id.twitter, "field 'twitterItem'");
    target.twitterItem = view;
    view = finder.findRequiredView(source, R.id.facebook, "field 'facebookItem'");
    target.facebookItem = view;
    view = finder.findRequiredView(source, R.id.rate, "field 'rateItem'");
    target.rateItem = view;
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'logoutBtn'");
    target.logoutBtn = view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so after unbinding the activity keeps no
   * reference to the layout's views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.notificationsItem = null;
    target.tabMarkItem = null;
    target.tabMarkText = null;
    target.securityItem = null;
    target.calendarItem = null;
    target.selfUpgradeItem = null;
    target.updateText = null;
    target.sendLogItem = null;
    target.aboutItem = null;
    target.twitterItem = null;
    target.facebookItem = null;
    target.rateItem = null;
    target.logoutBtn = null;
    target.progressBar = null;
  }
}
