/*
 * Connects the fragment's two button fields to their views in an inflated layout: bind looks up
 * each required id and casts the view to the field's type, and unbind clears both fields so the
 * views are no longer referenced.
 */
package com.ralleria.ui.fragment.contact;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class StrangerProfileFragment$$ViewBinder<T extends com.ralleria.ui.fragment.contact.StrangerProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_btn, "field 'inviteBtn'");
    target.inviteBtn = finder.castView(view, R.id.invite_btn, "field 'inviteBtn'");
    view = finder.findRequiredView(source, R.id.add_mail_contact_btn, "field 'saveToMailContactBtn'");
    target.saveToMailContactBtn = finder.castView(view, R.id.add_mail_contact_btn, "field 'saveToMailContactBtn'");
  }

  @Override public void unbind(T target) {
    target.inviteBtn = null;
    target.saveToMailContactBtn = null;
  }
}
