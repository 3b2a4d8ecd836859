/*
 * Binds the conversation sheet's clear and delete views from the inflated layout into the
 * fragment's fields and sets them back to null on unbind; a missing id raises an error naming the
 * field.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ConversationDeleteDialogFragment$$ViewBinder<T extends ConversationDeleteDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clear_view, "field 'clearView'");
    target.clearView = view;
    view = finder.findRequiredView(source, R.id.delete_view, "field 'deleteView'");
    target.deleteView = view;
  }

  @Override public void unbind(T target) {
    target.clearView = null;
    target.deleteView = null;
  }
}
