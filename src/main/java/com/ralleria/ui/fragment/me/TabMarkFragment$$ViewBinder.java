/*
 * Binds the four views of TabMarkFragment by resource id into its package-visible fields, and
 * clears them again on unbind. bind fails with the quoted field description when a view is
 * missing, and casts the two radio-button views. unbind nulls every field, so the fragment holds
 * no views afterwards.
 */
package com.ralleria.ui.fragment.me;

import butterknife.ButterKnife;

import com.ralleria.R;

public class TabMarkFragment$$ViewBinder<T extends com.ralleria.ui.fragment.me.TabMarkFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.redDotItem = finder.findRequiredView(source, R.id.red_dot, "field 'redDotItem'");
    target.redDotRadioButton = finder.castView(finder.findRequiredView(source, R.id.red_dot_rb, "field 'redDotRadioButton'"), R.id.red_dot_rb, "field 'redDotRadioButton'");
    target.numItem = finder.findRequiredView(source, R.id.num_dot, "field 'numItem'");
    target.unreadNumRadioButton = finder.castView(finder.findRequiredView(source, R.id.unread_num_rb, "field 'unreadNumRadioButton'"), R.id.unread_num_rb, "field 'unreadNumRadioButton'");
  }

  @Override
  public void unbind(T target) {
    target.redDotItem = null;
    target.redDotRadioButton = null;
    target.numItem = null;
    target.unreadNumRadioButton = null;
  }
}
