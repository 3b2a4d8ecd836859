/*
 * Connects ResetPasswordActivity's view fields to the views in its layout for ButterKnife: bind
 * looks up each id in the source and stores the view on the target, and unbind clears the same
 * fields again. The fields are assigned directly, so they must stay visible to this class from the
 * same package.
 */
package com.ralleria.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source, so a layout missing any of these views stops binding instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.thief_edit, "field 'thiefEditText'");
    target.thiefEditText = finder.castView(view, R.id.thief_edit, "field 'thiefEditText'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorTextView'");
    target.errorTextView = finder.castView(view, R.id.error_text, "field 'errorTextView'");
    view = finder.findRequiredView(source, R.id.email, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.email, "field 'emailEditText'");
    // submitBtn and resultContainer are declared as plain View, so they are assigned directly
    // without castView.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submitBtn'");
    target.submitBtn = view;
    view = finder.findRequiredView(source, R.id.reset_result_container, "field 'resultContainer'");
    target.resultContainer = view;
    view = finder.findRequiredView(source, R.id.reset_hint_email, "field 'resultEmailText'");
    target.resultEmailText = finder.castView(view, R.id.reset_hint_email, "field 'resultEmailText'");
    view = finder.findRequiredView(source, R.id.reset_hint_server, "field 'resultServerText'");
    target.resultServerText = finder.castView(view, R.id.reset_hint_server, "field 'resultServerText'");
    view = finder.findRequiredView(source, R.id.reset_hint_detail, "field 'resultDetailText'");
    target.resultDetailText = finder.castView(view, R.id.reset_hint_detail, "field 'resultDetailText'");
  }

  /**
   * Sets all nine bound fields back to null so the target stops referencing its views once
   * unbound.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.thiefEditText = null;
    target.errorTextView = null;
    target.emailEditText = null;
    target.submitBtn = null;
    target.resultContainer = null;
    target.resultEmailText = null;
    target.resultServerText = null;
    target.resultDetailText = null;
  }
}
