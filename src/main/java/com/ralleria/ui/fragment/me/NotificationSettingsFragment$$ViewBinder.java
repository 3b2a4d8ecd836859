/*
 * Wires the notification settings layout into the fragment's fields and clears them again. bind
 * looks up each id in the source through the Finder's required lookup, which ButterKnife reports
 * as an error when the id is absent. It casts the result for TextView and Switch fields and
 * assigns plain View fields directly. unbind nulls the same twelve fields, so bind has to run
 * before anything reads them.
 */
package com.ralleria.ui.fragment.me;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class NotificationSettingsFragment$$ViewBinder<T extends NotificationSettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name passed with each lookup and cast lets a missing or wrongly typed view be
   * reported against the field it was meant for.
   */
  @java.lang.Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is fetched once into the shared local and then cast against the same id, so id and
    // field stay paired line by line.
    view = finder.findRequiredView(source, R.id.mail_alert, "field 'mailAlertItem'");
    target.mailAlertItem = view;
    view = finder.findRequiredView(source, R.id.mail_alert_text, "field 'mailAlertTextView'");
    target.mailAlertTextView = finder.castView(view, R.id.mail_alert_text, "field 'mailAlertTextView'");
    view = finder.findRequiredView(source, R.id.chat_alert, "field 'chatAlertItem'");
    target.chatAlertItem = view;
    view = finder.findRequiredView(source, R.id.chat_alert_text, "field 'chatAlertTextView'");
    target.chatAlertTextView = finder.castView(view, R.id.chat_alert_text, "field 'chatAlertTextView'");
    view = finder.findRequiredView(source, R.id.preview_switch, "field 'showPreviewSwitch'");
    target.showPreviewSwitch = finder.castView(view, R.id.preview_switch, "field 'showPreviewSwitch'");
    view = finder.findRequiredView(source, R.id.sound_switch, "field 'soundSwitch'");
    target.soundSwitch = finder.castView(view, R.id.sound_switch, "field 'soundSwitch'");
    view = finder.findRequiredView(source, R.id.vibrate_switch, "field 'vibrateSwitch'");
    target.vibrateSwitch = finder.castView(view, R.id.vibrate_switch, "field 'vibrateSwitch'");
    view = finder.findRequiredView(source, R.id.disturb_switch, "field 'doNotDisturbSwitch'");
    target.doNotDisturbSwitch = finder.castView(view, R.id.disturb_switch, "field 'doNotDisturbSwitch'");
    view = finder.findRequiredView(source, R.id.no_disturb_duration, "field 'noDisturbDurationItem'");
    target.noDisturbDurationItem = view;
    view = finder.findRequiredView(source, R.id.disturb_detail_section, "field 'noDisturbDetailSection'");
    target.noDisturbDetailSection = view;
    view = finder.findRequiredView(source, R.id.duration_text, "field 'periodTextView'");
    target.periodTextView = finder.castView(view, R.id.duration_text, "field 'periodTextView'");
    view = finder.findRequiredView(source, R.id.allow_vip_switch, "field 'allowVipDisturbSwitch'");
    target.allowVipDisturbSwitch = finder.castView(view, R.id.allow_vip_switch, "field 'allowVipDisturbSwitch'");
  }

  /**
   * This must clear every field that bind sets; a field left out would keep its view, and through
   * it the layout, reachable from the fragment after unbind.
   */
  @java.lang.Override public void unbind(T target) {
    target.mailAlertItem = null;
    target.mailAlertTextView = null;
    target.chatAlertItem = null;
    target.chatAlertTextView = null;
    target.showPreviewSwitch = null;
    target.soundSwitch = null;
    target.vibrateSwitch = null;
    target.doNotDisturbSwitch = null;
    target.noDisturbDurationItem = null;
    target.noDisturbDetailSection = null;
    target.periodTextView = null;
    target.allowVipDisturbSwitch = null;
  }
}
