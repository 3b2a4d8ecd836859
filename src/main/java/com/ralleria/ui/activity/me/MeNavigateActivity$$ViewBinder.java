/*
 * Binds the single toolbar view of a MeNavigateActivity layout into its toolbar field, failing if
 * the id is absent, and clears that field on unbind.
 */
package com.ralleria.ui.activity.me;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class MeNavigateActivity$$ViewBinder<T extends com.ralleria.ui.activity.me.MeNavigateActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
