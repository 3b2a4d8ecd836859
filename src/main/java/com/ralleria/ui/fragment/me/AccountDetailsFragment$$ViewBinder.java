/*
 * Attaches the signature item and delete button views from an inflated layout to the fragment's
 * fields; both are required, and since the fields are plain View no cast is needed, while unbind
 * clears them.
 */
package com.ralleria.ui.fragment.me;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class AccountDetailsFragment$$ViewBinder<T extends com.ralleria.ui.fragment.me.AccountDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.signature, "field 'signatureItem'");
    target.signatureItem = view;
    view = finder.findRequiredView(source, R.id.delete_email_btn, "field 'deleteEmailBtn'");
    target.deleteEmailBtn = view;
  }

  @Override public void unbind(T target) {
    target.signatureItem = null;
    target.deleteEmailBtn = null;
  }
}
