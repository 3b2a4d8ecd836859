/*
 * Binds and releases the view fields of a ContactSearchFragment. bind first lets the
 * AsyncListFragment binder fill the inherited views, then looks up the required empty_view. unbind
 * clears the inherited views first and then nulls emptyView.
 */
package com.ralleria.ui.fragment.contact;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ContactSearchFragment$$ViewBinder<T extends com.ralleria.ui.fragment.contact.ContactSearchFragment> extends com.ralleria.ui.binding.AsyncListFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.emptyView = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.emptyView = null;
  }
}
