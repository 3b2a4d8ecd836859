/*
 * Looks up each view the profile editor needs from the given source by resource id and stores it
 * in the matching field of the target fragment. unbind later clears those same fields, so the
 * fragment keeps no references to views once its layout is gone.
 */
package com.ralleria.ui.fragment.me;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

// Generated code from Butter Knife. Do not modify!
public class EditMyProfileFragment$$ViewBinder<T extends com.ralleria.ui.fragment.me.EditMyProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is not present in source, and the quoted field name goes
   * into its error message. castView then narrows the view to the declared EditText or TextView
   * type of the three text fields; the other five fields keep a plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar_container, "field 'avatarItem'");
    target.avatarItem = view;
    view = finder.findRequiredView(source, R.id.name_container, "field 'nameItem'");
    target.nameItem = view;
    view = finder.findRequiredView(source, R.id.name_edittext, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.name_edittext, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.gender_container, "field 'genderItem'");
    target.genderItem = view;
    view = finder.findRequiredView(source, R.id.gender_textview, "field 'genderTextView'");
    target.genderTextView = finder.castView(view, R.id.gender_textview, "field 'genderTextView'");
    view = finder.findRequiredView(source, R.id.birthday_container, "field 'birthdayItem'");
    target.birthdayItem = view;
    view = finder.findRequiredView(source, R.id.birthday_textview, "field 'birthdayTextView'");
    target.birthdayTextView = finder.castView(view, R.id.birthday_textview, "field 'birthdayTextView'");
    view = finder.findRequiredView(source, R.id.delete_icon, "field 'deleteBtn'");
    target.deleteBtn = view;
  }

  /**
   * Sets all eight view fields back to null. It must stay in step with bind: a field added to or
   * removed from one needs the same change in the other.
   */
  @Override public void unbind(T target) {
    target.avatarItem = null;
    target.nameItem = null;
    target.nameEditText = null;
    target.genderItem = null;
    target.genderTextView = null;
    target.birthdayItem = null;
    target.birthdayTextView = null;
    target.deleteBtn = null;
  }
}
