/*
 * Fills the group profile fragment's three view fields from its layout, and clears them again,
 * under the ButterKnife binder contract. bind looks up each view by id and casts it to the field's
 * type, and unbind nulls the same three fields.
 */
package com.ralleria.ui.fragment.contact;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralleria.R;

public class GroupProfileFragment$$ViewBinder<T extends GroupProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A required lookup fails with the given field description when the id is absent, so a layout
    // without one of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.chat_btn, "field 'chatBtn'");
    target.chatBtn = (TextView) finder.castView(view, R.id.chat_btn, "field 'chatBtn'");
    view = finder.findRequiredView(source, R.id.add_member_btn, "field 'addMemberBtn'");
    target.addMemberBtn = (TextView) finder.castView(view, R.id.add_member_btn, "field 'addMemberBtn'");
    view = finder.findRequiredView(source, R.id.group_list, "field 'groupList'");
    target.groupList = (RecyclerView) finder.castView(view, R.id.group_list, "field 'groupList'");
  }

  @Override
  public void unbind(T target) {
    target.chatBtn = null;
    target.addMemberBtn = null;
    target.groupList = null;
  }
}
