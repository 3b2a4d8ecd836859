/*
 * Binds the toolbar and mail-sending progress bar fields of a MailShowActivity to views looked up
 * by id in source, and nulls both fields again on unbind.
 */
package com.ralleria.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class MailShowActivity$$ViewBinder<T extends com.ralleria.ui.activity.MailShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is only used in the finder's error message when the required id
    // is absent from source.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mail_sending_progress_bar, "field 'mailSendingProgressBar'");
    target.mailSendingProgressBar = finder.castView(view, R.id.mail_sending_progress_bar, "field 'mailSendingProgressBar'");
  }

  /**
   * Nulling the fields drops the target's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mailSendingProgressBar = null;
  }
}
