/*
 * Connects FriendRequestListFragment's emptyView field to the R.id.empty_view view through
 * ButterKnife, after the parent binder has bound the fields it owns, and clears that reference
 * again on unbind.
 */
package com.ralleria.ui.fragment.contact;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.binding.AsyncListFragment$$ViewBinder;

public class FriendRequestListFragment$$ViewBinder<T extends FriendRequestListFragment> extends AsyncListFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = view;
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.emptyView = null;
  }
}
