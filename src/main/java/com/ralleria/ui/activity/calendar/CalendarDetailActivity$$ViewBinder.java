/*
 * Attaches each of the activity's eleven view fields to its view, found by id in the given source.
 * `unbind` sets the same fields back to null. `findRequiredView` fails with the quoted field
 * description when the id has no view, so a layout without any of these ids cannot be bound.
 */
package com.ralleria.ui.activity.calendar;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class CalendarDetailActivity$$ViewBinder<T extends com.ralleria.ui.activity.calendar.CalendarDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // `castView` gives the found view the field's declared type, so `toolbar` gets a `Toolbar`
    // while the other fields keep plain `View`.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorView'");
    target.errorView = view;
    view = finder.findRequiredView(source, R.id.calendar_last_divider, "field 'lastDivider'");
    target.lastDivider = view;
    view = finder.findRequiredView(source, R.id.calendar_notes_divider, "field 'notesDivider'");
    target.notesDivider = view;
    view = finder.findRequiredView(source, R.id.calendar_notes_view, "field 'calendarNoteView'");
    target.calendarNoteView = view;
    view = finder.findRequiredView(source, R.id.calendar_avatar_layout, "field 'avatarLayout'");
    target.avatarLayout = view;
    view = finder.findRequiredView(source, R.id.calendar_opt, "field 'calendarOptView'");
    target.calendarOptView = view;
    view = finder.findRequiredView(source, R.id.avatar_top_divider, "field 'topDivider'");
    target.topDivider = view;
    view = finder.findRequiredView(source, R.id.mail_subject_layout, "field 'mailSubjectLayout'");
    target.mailSubjectLayout = view;
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = view;
    view = finder.findRequiredView(source, R.id.mail_subject_mask, "field 'maskView'");
    target.maskView = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field here means the activity holds no view references after unbinding,
    // so later use of a field before a new bind returns null.
    target.toolbar = null;
    target.errorView = null;
    target.lastDivider = null;
    target.notesDivider = null;
    target.calendarNoteView = null;
    target.avatarLayout = null;
    target.calendarOptView = null;
    target.topDivider = null;
    target.mailSubjectLayout = null;
    target.loadingLayout = null;
    target.maskView = null;
  }
}
