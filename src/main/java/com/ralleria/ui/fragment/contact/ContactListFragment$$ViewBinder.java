/*
 * Binds the two views that ContactListFragment declares with @Bind, after the parent binder has
 * bound its own views, by looking up the required empty_view and header_place_holder views; unbind
 * clears both references after the parent's unbind.
 */
package com.ralleria.ui.fragment.contact;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.binding.AsyncListFragment$$ViewBinder;

public class ContactListFragment$$ViewBinder<T extends ContactListFragment> extends AsyncListFragment$$ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.emptyView = (View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.headerPlaceHolder =
        (View) finder.findRequiredView(source, R.id.header_place_holder, "field 'headerPlaceHolder'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.emptyView = null;
    target.headerPlaceHolder = null;
  }
}
