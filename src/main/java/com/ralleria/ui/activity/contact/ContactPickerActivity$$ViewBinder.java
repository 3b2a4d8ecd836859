/*
 * Binds four views of a ContactPickerActivity by id. bind looks each one up in the source through
 * the ButterKnife finder and casts every one except the plain View container to its field's type.
 * unbind clears the same four fields so the activity drops its view references.
 */
package com.ralleria.ui.activity.contact;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ContactPickerActivity$$ViewBinder<T extends ContactPickerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout. pickerContainer is a plain
    // View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.contact_selector, "field 'pickerContainer'");
    target.pickerContainer = view;
    view = finder.findRequiredView(source, R.id.selected_list, "field 'pickedList'");
    target.pickedList = finder.castView(view, R.id.selected_list, "field 'pickedList'");
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'okText'");
    target.okText = finder.castView(view, R.id.tv_ok, "field 'okText'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.pickerContainer = null;
    target.pickedList = null;
    target.okText = null;
    target.toolbar = null;
  }
}
