/*
 * Wires the views of AddNormalEmailActivity's layout into its fields and releases them again. bind
 * looks up each view by resource id in the given source through the ButterKnife finder and casts
 * it to the field's type, and unbind sets the same eight fields to null. bind must run before the
 * activity touches those fields.
 */
package com.ralleria.ui.activity.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.widget.account.AccountEditText;

public class AddNormalEmailActivity$$ViewBinder<T extends AddNormalEmailActivity>
    implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup goes through findRequiredView, so a layout missing one of these ids fails here
   * instead of leaving a null field, and the quoted field description names which one. The two
   * buttons stay plain View, so castView is skipped for them.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.toolbar =
        (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
            R.id.toolbar, "field 'toolbar'");
    target.thiefEditText =
        (EditText) finder.castView(finder.findRequiredView(source, R.id.thief_edit, "field 'thiefEditText'"), R.id.thief_edit, "field 'thiefEditText'");
    target.errorTextView =
        (TextView) finder.castView(finder.findRequiredView(source, R.id.error_text, "field 'errorTextView'"),
            R.id.error_text, "field 'errorTextView'");
    target.emailEditText =
        (AccountEditText) finder.castView(finder.findRequiredView(source, R.id.email, "field 'emailEditText'"),
            R.id.email, "field 'emailEditText'");
    target.pwdEditText =
        (AccountEditText) finder.castView(finder.findRequiredView(source, R.id.pwd, "field 'pwdEditText'"),
            R.id.pwd, "field 'pwdEditText'");
    target.showPwdCheckBox =
        (CheckBox) finder.castView(finder.findRequiredView(source, R.id.pwd_checkbox, "field 'showPwdCheckBox'"),
            R.id.pwd_checkbox, "field 'showPwdCheckBox'");
    target.addEmailBtn = (View) finder.findRequiredView(source, R.id.btn_addEmail, "field 'addEmailBtn'");
    target.getAuthCodeBtn = (View) finder.findRequiredView(source, R.id.btn_get_auth_code, "field 'getAuthCodeBtn'");
  }

  /**
   * Clears every field bind set, so the target no longer holds references to the views.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.thiefEditText = null;
    target.errorTextView = null;
    target.emailEditText = null;
    target.pwdEditText = null;
    target.showPwdCheckBox = null;
    target.addEmailBtn = null;
    target.getAuthCodeBtn = null;
  }
}
