/*
 * ButterKnife binder that finds the required view R.id.webview_container in the source, casts it
 * and stores it in AddGmailActivity.webViewContainer, and clears that field again on unbind.
 */
package com.ralleria.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class AddGmailActivity$$ViewBinder<T extends AddGmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_container, "field 'webViewContainer'");
    target.webViewContainer = finder.castView(view, R.id.webview_container, "field 'webViewContainer'");
  }

  @Override public void unbind(T target) {
    target.webViewContainer = null;
  }
}
