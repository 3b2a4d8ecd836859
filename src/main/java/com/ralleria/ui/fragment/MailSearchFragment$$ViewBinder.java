/*
 * Binds the search fragment's views once the parent binder has bound the list views. It looks up
 * the empty-view container and the search empty-state stub by id as required views. unbind clears
 * both fields after the parent's unbind.
 */
package com.ralleria.ui.fragment;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.binding.AsyncListFragment$$ViewBinder;

public class MailSearchFragment$$ViewBinder<T extends MailSearchFragment> extends AsyncListFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.empty_view_container, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.mail_empty_view_for_search, "field 'emptyViewForSearch'");
    // The stub goes through castView, so a view of the wrong type is reported with the field's
    // name.
    target.emptyViewForSearch = (ViewStub) finder.castView(view, R.id.mail_empty_view_for_search, "field 'emptyViewForSearch'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.emptyView = null;
    target.emptyViewForSearch = null;
  }
}
