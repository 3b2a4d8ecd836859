/*
 * Binds ChatSearchActivity's three view fields to views found by id in source, and sets them back
 * to null on unbind.
 */
package com.ralleria.ui.activity.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ChatSearchActivity$$ViewBinder<T extends com.ralleria.ui.activity.chat.ChatSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is missing from the
    // layout, so the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.searchbar, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchbar, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.search_src_text, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.search_src_text, "field 'searchEditText'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the activity from keeping references to the views after unbinding.
    target.toolbar = null;
    target.searchView = null;
    target.searchEditText = null;
  }
}
