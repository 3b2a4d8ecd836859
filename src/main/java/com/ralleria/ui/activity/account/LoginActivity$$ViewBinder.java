/*
 * Connects each view field of a LoginActivity to the view with the matching id in the given
 * source, and clears those fields again on unbind. bind looks up all eleven ids in a fixed order
 * and casts each view to the field's declared type. The fields can be used only after bind has run
 * and until unbind runs.
 */
package com.ralleria.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the source, and its quoted field description
    // identifies the missing view in that failure, so a layout without any of these ids stops
    // binding.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView converts the found view to the field's declared type, here Toolbar, so a layout
    // that uses a different widget class for this id fails when binding.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorTextView'");
    target.errorTextView = finder.castView(view, R.id.error_text, "field 'errorTextView'");
    view = finder.findRequiredView(source, R.id.email, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.email, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.pwd, "field 'pwdEditText'");
    target.pwdEditText = finder.castView(view, R.id.pwd, "field 'pwdEditText'");
    view = finder.findRequiredView(source, R.id.pwd_checkbox, "field 'showPwdCheckBox'");
    target.showPwdCheckBox = finder.castView(view, R.id.pwd_checkbox, "field 'showPwdCheckBox'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'loginBtn'");
    // loginBtn is declared as a plain View, so the found view is assigned without castView;
    // switchServerView below is handled the same way.
    target.loginBtn = view;
    view = finder.findRequiredView(source, R.id.sign_up, "field 'signUpView'");
    target.signUpView = finder.castView(view, R.id.sign_up, "field 'signUpView'");
    view = finder.findRequiredView(source, R.id.switch_server, "field 'switchServerView'");
    target.switchServerView = view;
    view = finder.findRequiredView(source, R.id.bottom_switch_server, "field 'bottomSwitchServerView'");
    target.bottomSwitchServerView = finder.castView(view, R.id.bottom_switch_server, "field 'bottomSwitchServerView'");
    view = finder.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwdView'");
    target.forgetPwdView = finder.castView(view, R.id.forget_pwd, "field 'forgetPwdView'");
    view = finder.findRequiredView(source, R.id.thief_edit, "field 'thiefEditText'");
    target.thiefEditText = finder.castView(view, R.id.thief_edit, "field 'thiefEditText'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field releases the activity's references to its views, and any use of these
    // fields after unbind sees null.
    target.toolbar = null;
    target.errorTextView = null;
    target.emailEditText = null;
    target.pwdEditText = null;
    target.showPwdCheckBox = null;
    target.loginBtn = null;
    target.signUpView = null;
    target.switchServerView = null;
    target.bottomSwitchServerView = null;
    target.forgetPwdView = null;
    target.thiefEditText = null;
  }
}
