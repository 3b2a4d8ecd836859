/*
 * Binds the toolbar of a MailComposeActivity and clears it again. bind looks up R.id.toolbar,
 * which must be present, and casts the view to Toolbar.
 */
package com.ralleria.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class MailComposeActivity$$ViewBinder<T extends com.ralleria.ui.activity.MailComposeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the field in unbind drops the activity's reference to the view.
    target.toolbar = null;
  }
}
