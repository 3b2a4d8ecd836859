/*
 * Binds each view field of SetUpServerActivity to its view in the inflated layout, and clears
 * those fields again later. bind takes the twelve ids in a fixed order. For each one,
 * findRequiredView looks up the view and castView converts it to the field's declared type. unbind
 * nulls the same twelve fields, so the activity stops holding those views. bind must run after the
 * activity's layout is set, because onCreate reads these fields straight away.
 */
package com.ralleria.ui.activity.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.ralleria.R;

public class SetUpServerActivity$$ViewBinder<T extends com.ralleria.ui.activity.account.SetUpServerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a label naming the target field, which the finder can use in its error when
   * a required view is missing or has the wrong type. Because every view here is required, a
   * layout lacking any of these ids fails binding instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.account, "field 'accountEditText'");
    target.accountEditText = finder.castView(view, R.id.account, "field 'accountEditText'");
    view = finder.findRequiredView(source, R.id.income_server, "field 'incomeServerEditText'");
    target.incomeServerEditText = finder.castView(view, R.id.income_server, "field 'incomeServerEditText'");
    view = finder.findRequiredView(source, R.id.income_username, "field 'incomeUsernameEditText'");
    target.incomeUsernameEditText = finder.castView(view, R.id.income_username, "field 'incomeUsernameEditText'");
    view = finder.findRequiredView(source, R.id.income_password, "field 'inPasswordEditText'");
    target.inPasswordEditText = finder.castView(view, R.id.income_password, "field 'inPasswordEditText'");
    view = finder.findRequiredView(source, R.id.income_port, "field 'incomePortEditText'");
    target.incomePortEditText = finder.castView(view, R.id.income_port, "field 'incomePortEditText'");
    // The id is spelled imcome_ssl_switch here, and it must match both the layout and the @Bind on
    // incomeSslSwitch exactly, or the lookup fails.
    view = finder.findRequiredView(source, R.id.imcome_ssl_switch, "field 'incomeSslSwitch'");
    target.incomeSslSwitch = finder.castView(view, R.id.imcome_ssl_switch, "field 'incomeSslSwitch'");
    view = finder.findRequiredView(source, R.id.out_server, "field 'outServerEditText'");
    target.outServerEditText = finder.castView(view, R.id.out_server, "field 'outServerEditText'");
    view = finder.findRequiredView(source, R.id.out_port, "field 'outPortEditText'");
    target.outPortEditText = finder.castView(view, R.id.out_port, "field 'outPortEditText'");
    view = finder.findRequiredView(source, R.id.out_ssl_switch, "field 'outSslSwitch'");
    target.outSslSwitch = finder.castView(view, R.id.out_ssl_switch, "field 'outSslSwitch'");
    view = finder.findRequiredView(source, R.id.out_username, "field 'outUsernameEditText'");
    target.outUsernameEditText = finder.castView(view, R.id.out_username, "field 'outUsernameEditText'");
    view = finder.findRequiredView(source, R.id.out_password, "field 'outPasswordEditText'");
    target.outPasswordEditText = finder.castView(view, R.id.out_password, "field 'outPasswordEditText'");
  }

  /**
   * Sets back to null every field that bind filled. After this, the activity must not read any of
   * these views until bind runs again.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.accountEditText = null;
    target.incomeServerEditText = null;
    target.incomeUsernameEditText = null;
    target.inPasswordEditText = null;
    target.incomePortEditText = null;
    target.incomeSslSwitch = null;
    target.outServerEditText = null;
    target.outPortEditText = null;
    target.outSslSwitch = null;
    target.outUsernameEditText = null;
    target.outPasswordEditText = null;
  }
}
