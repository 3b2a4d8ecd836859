/*
 * Butter Knife binder for ContactNavigateActivity: bind finds the required toolbar view in the
 * source and assigns it to the target's field, and unbind clears that field.
 */
package com.ralleria.ui.activity.contact;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ContactNavigateActivity$$ViewBinder<T extends ContactNavigateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
