/*
 * ButterKnife binder for ManageAccountsFragment: bind looks up the account list container and the
 * add-email button by id and stores them in the fragment, and unbind clears both references.
 */
package com.ralleria.ui.fragment.me;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ManageAccountsFragment$$ViewBinder<T extends ManageAccountsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_container, "field 'emailListContainer'");
    target.emailListContainer = finder.castView(view, R.id.email_container, "field 'emailListContainer'");
    view = finder.findRequiredView(source, R.id.add_email_btn, "field 'addEmailBtn'");
    // The button is kept as a plain View, so unlike the container above it needs no cast.
    target.addEmailBtn = view;
  }

  @Override
  public void unbind(T target) {
    target.emailListContainer = null;
    target.addEmailBtn = null;
  }
}
