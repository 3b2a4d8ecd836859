/*
 * Finds the required R.id.accept_btn view, casts it to the TextView type of acceptBtn through
 * ButterKnife and stores it there; unbind clears the field. There is no parent binder to call.
 */
package com.ralleria.ui.fragment.contact;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class FriendRequestProfileFragment$$ViewBinder<T extends FriendRequestProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.accept_btn, "field 'acceptBtn'");
    target.acceptBtn = finder.castView(view, R.id.accept_btn, "field 'acceptBtn'");
  }

  @Override
  public void unbind(T target) {

    target.acceptBtn = null;
  }
}
