/*
 * Connects a GroupProfileEditFragment to its layout. bind looks up four views by id in the given
 * source and stores them in the fragment's fields, casting the name field to EditText. unbind
 * clears the same four fields, so the fragment keeps no view references afterwards.
 */
package com.ralleria.ui.fragment.contact;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ralleria.R;

public class GroupProfileEditFragment$$ViewBinder<T extends GroupProfileEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // that lacks any of these ids stops binding here.
    view = finder.findRequiredView(source, R.id.group_name_edittext, "field 'groupNameEditText'");
    target.groupNameEditText = (EditText) finder.castView(view, R.id.group_name_edittext, "field 'groupNameEditText'");
    view = finder.findRequiredView(source, R.id.change_group_avatar_view, "field 'changeAvatarView'");
    target.changeAvatarView = view;
    view = finder.findRequiredView(source, R.id.delete_icon, "field 'deleteBtn'");
    target.deleteBtn = view;
    view = finder.findRequiredView(source, R.id.group_edit_parent, "field 'groupEditParent'");
    target.groupEditParent = view;
  }

  @Override public void unbind(T target) {
    target.groupNameEditText = null;
    target.changeAvatarView = null;
    target.deleteBtn = null;
    target.groupEditParent = null;
  }
}
