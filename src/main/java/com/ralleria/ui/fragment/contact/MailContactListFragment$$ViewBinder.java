/*
 * Binds MailContactListFragment's empty view and import button after the parent binder handles its
 * own views, and clears both references on unbind.
 */
package com.ralleria.ui.fragment.contact;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.binding.AsyncListFragment$$ViewBinder;

public class MailContactListFragment$$ViewBinder<T extends MailContactListFragment> extends AsyncListFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.import_btn, "field 'importBtn'");
    target.importBtn = view;
  }

  /**
   * The parent unbinds first and then these two references are nulled, so the fragment holds no
   * detached views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.emptyView = null;
    target.importBtn = null;
  }
}
