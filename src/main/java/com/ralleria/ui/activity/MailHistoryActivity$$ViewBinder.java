/*
 * Binds the activity's toolbar field to the view with id toolbar when ButterKnife binds it, and
 * sets it back to null on unbind.
 */
package com.ralleria.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class MailHistoryActivity$$ViewBinder<T extends MailHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
  }
}
