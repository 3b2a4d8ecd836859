/*
 * Binds the sign-up screen's views into the activity's fields and clears them again. bind looks up
 * each view by its id in the given source, casts it to the field's type and stores it on the
 * target. unbind sets every one of those fields back to null, so bind must run before the target
 * touches any of them.
 */
package com.ralleria.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class SignUpActivity$$ViewBinder<T extends com.ralleria.ui.activity.account.SignUpActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails with the quoted field description when the id is missing from the
   * source, so a layout without any of these views stops binding at that point.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.thief_edit, "field 'thiefEditText'");
    target.thiefEditText = finder.castView(view, R.id.thief_edit, "field 'thiefEditText'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorTextView'");
    target.errorTextView = finder.castView(view, R.id.error_text, "field 'errorTextView'");
    view = finder.findRequiredView(source, R.id.pwd_checkbox, "field 'showPwdCheckBox'");
    target.showPwdCheckBox = finder.castView(view, R.id.pwd_checkbox, "field 'showPwdCheckBox'");
    view = finder.findRequiredView(source, R.id.email_spinner, "field 'emailSpinner'");
    target.emailSpinner = finder.castView(view, R.id.email_spinner, "field 'emailSpinner'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.name, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.pwd, "field 'pwdEditText'");
    target.pwdEditText = finder.castView(view, R.id.pwd, "field 'pwdEditText'");
    view = finder.findRequiredView(source, R.id.btn_signup, "field 'signUpBtn'");
    // The field is declared as a plain View, so no cast is needed here.
    target.signUpBtn = view;
    view = finder.findRequiredView(source, R.id.login, "field 'loginView'");
    target.loginView = finder.castView(view, R.id.login, "field 'loginView'");
    view = finder.findRequiredView(source, R.id.consent_textview, "field 'consentTextView'");
    target.consentTextView = finder.castView(view, R.id.consent_textview, "field 'consentTextView'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Nulls exactly the fields set in bind, so the target no longer holds the views after it is
   * unbound.
   */
  @Override
  public void unbind(T target) {

    target.toolbar = null;

    target.thiefEditText = null;
    target.errorTextView = null;
    target.showPwdCheckBox = null;
    target.emailSpinner = null;
    target.nameEditText = null;
    target.pwdEditText = null;
    target.signUpBtn = null;
    target.loginView = null;
    target.consentTextView = null;
    target.scrollView = null;
  }
}
