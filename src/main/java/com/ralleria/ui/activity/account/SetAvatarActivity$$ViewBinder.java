/*
 * Binds the toolbar and the two buttons of a SetAvatarActivity from the inflated layout into its
 * fields by resource id, then nulls those fields again on unbind.
 */
package com.ralleria.ui.activity.account;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class SetAvatarActivity$$ViewBinder<T extends com.ralleria.ui.activity.account.SetAvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description goes into the error that is raised when this id cannot be found
    // in the source.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.set_avatar_btn, "field 'setAvatarBtn'");
    target.setAvatarBtn = view;
    view = finder.findRequiredView(source, R.id.skip_btn, "field 'skipBtn'");
    target.skipBtn = view;
  }

  @Override
  public void unbind(final T target) {
    target.toolbar = null;
    target.setAvatarBtn = null;
    target.skipBtn = null;
  }
}
