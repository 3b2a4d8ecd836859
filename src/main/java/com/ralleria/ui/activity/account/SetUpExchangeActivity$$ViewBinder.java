/*
 * Connects the six view fields of SetUpExchangeActivity to their layout views by id through
 * ButterKnife. bind looks each one up in source and casts it to the field's type, and unbind
 * clears the same fields again; the field label passed with each id appears in ButterKnife's error
 * message if a required view is missing or has the wrong type.
 */
package com.ralleria.ui.activity.account;

import android.view.View;

import com.ralleria.R;

public class SetUpExchangeActivity$$ViewBinder<T extends com.ralleria.ui.activity.account.SetUpExchangeActivity>
        implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar = finder.castView((View)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
                R.id.toolbar, "field 'toolbar'");
        target.accountEditText = finder.castView((View)finder.findRequiredView(source, R.id.account, "field 'accountEditText'"),
                R.id.account, "field 'accountEditText'");
        target.serverEditText = finder.castView((View)finder.findRequiredView(source, R.id.server, "field 'serverEditText'"),
                R.id.server, "field 'serverEditText'");
        target.domainEditText = finder.castView((View)finder.findRequiredView(source, R.id.domain, "field 'domainEditText'"),
                R.id.domain, "field 'domainEditText'");
        target.usernameEditText = finder.castView((View)finder.findRequiredView(source, R.id.username, "field 'usernameEditText'"),
                R.id.username, "field 'usernameEditText'");
        target.pwdEditText = finder.castView((View)finder.findRequiredView(source, R.id.password, "field 'pwdEditText'"),
                R.id.password, "field 'pwdEditText'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the references to the old views, so any use of these
        // fields after unbind sees null.
        target.toolbar = null;
        target.accountEditText = null;
        target.serverEditText = null;
        target.domainEditText = null;
        target.usernameEditText = null;
        target.pwdEditText = null;
    }
}
