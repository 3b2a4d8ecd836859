/*
 * Binds BaseChatPopupView's fields: closeView is looked up as a required view and
 * horizontalPadding is read from dp_12 in pixels. unbind clears only the view reference.
 */
package com.ralleria.ui.widget.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class BaseChatPopupView$$ViewBinder<T extends BaseChatPopupView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when close_view is missing.
    view = finder.findRequiredView(source, R.id.close_view, "field 'closeView'");
    target.closeView = view;
    target.horizontalPadding = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.dp_12);
  }

  @Override public void unbind(T target) {
    target.closeView = null;
  }
}
