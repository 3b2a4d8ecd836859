/*
 * Copies the toolbar and search bar views from a layout source into a ContactSearchActivity's
 * fields, and clears both fields again on unbind. Each lookup goes through findRequiredView, so a
 * missing id stops binding instead of leaving a null field.
 */
package com.ralleria.ui.activity.contact;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ContactSearchActivity$$ViewBinder<T extends com.ralleria.ui.activity.contact.ContactSearchActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.searchbar, "field 'searchView'");
    target.searchView = (SearchView) finder.castView(view, R.id.searchbar, "field 'searchView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.searchView = null;
  }
}
