/*
 * ButterKnife binder for SecurityFragment: bind stores the required change-password item found by
 * id, and unbind clears it.
 */
package com.ralleria.ui.fragment.me;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class SecurityFragment$$ViewBinder<T extends SecurityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_pwd, "field 'changePwdItem'");
    // The item is kept as a plain View, so no cast is made.
    target.changePwdItem = view;
  }

  @Override
  public void unbind(T target) {
    target.changePwdItem = null;
  }
}
