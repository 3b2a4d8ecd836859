/*
 * Binds the R.id.root view to AlertDialogActivity's rootView field and clears it on unbind. If the
 * view is missing, findRequiredView fails and names that field.
 */
package com.ralleria.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class AlertDialogActivity$$ViewBinder<T extends AlertDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rootView = (View) finder.findRequiredView(source, R.id.root, "field 'rootView'");
  }

  @Override
  public void unbind(T target) {
    target.rootView = null;
  }
}
