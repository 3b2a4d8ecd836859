/*
 * Binds the fragment's toolbar after the parent binder has bound its own views, and on unbind
 * clears that reference after the parent has cleared its fields.
 */
package com.ralleria.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.binding.AsyncListFragment$$ViewBinder;

public class ConversationPickerFragment$$ViewBinder<T extends ConversationPickerFragment> extends AsyncListFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails, naming the toolbar field, if the inflated layout has no
    // R.id.toolbar.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.toolbar = null;
  }
}
