/*
 * Binds the account-adding screen's toolbar and provider rows. bind looks up each view in source
 * by resource id and stores it in the matching field of the AddEmailActivity target, and unbind
 * clears the same thirteen fields. The activity dereferences every one of these fields in
 * onPostCreate, so bind has to have run by then.
 */
package com.ralleria.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class AddEmailActivity$$ViewBinder<T extends com.ralleria.ui.activity.account.AddEmailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings({"unchecked", "unused"})
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One scratch variable is reused for every lookup, and each result is assigned to its
        // field right away.
        View view;
        // findRequiredView fails with the quoted field description instead of returning null when
        // the layout lacks the id, so a renamed id shows up at bind time.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // castView turns the plain View into the field's Toolbar type; the other fields are
        // declared as View and take the result unchanged.
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.btn_gmail, "field 'btnAddGmail'");
        target.btnAddGmail = view;
        view = finder.findRequiredView(source, R.id.qq_ent_container, "field 'btnAddQQEnterpriseMail'");
        target.btnAddQQEnterpriseMail = view;
        view = finder.findRequiredView(source, R.id.qq_container, "field 'btnAddQQMail'");
        target.btnAddQQMail = view;
        view = finder.findRequiredView(source, R.id.btn_googleApps, "field 'btnAddGoogleApps'");
        target.btnAddGoogleApps = view;
        view = finder.findRequiredView(source, R.id.btn_icloud, "field 'btnAddiCloud'");
        target.btnAddiCloud = view;
        view = finder.findRequiredView(source, R.id.btn_exchange, "field 'btnAddExchange'");
        target.btnAddExchange = view;
        view = finder.findRequiredView(source, R.id.netease_ent_container, "field 'btnAddNeteaseEntrtprise'");
        target.btnAddNeteaseEntrtprise = view;
        view = finder.findRequiredView(source, R.id.netease_163_container, "field 'btnAddNetease163'");
        target.btnAddNetease163 = view;
        view = finder.findRequiredView(source, R.id.netease_126_container, "field 'btnAddNetease126'");
        target.btnAddNetease126 = view;
        view = finder.findRequiredView(source, R.id.yahoo_container, "field 'btnAddYahoo'");
        target.btnAddYahoo = view;
        view = finder.findRequiredView(source, R.id.yahoo_jp_container, "field 'btnAddYahooJP'");
        target.btnAddYahooJP = view;
        view = finder.findRequiredView(source, R.id.btn_otherEmail, "field 'btnAddOtherEmail'");
        target.btnAddOtherEmail = view;
    }

    @Override
    public void unbind(T target) {
        // Setting every field to null drops the activity's references to the view tree, and this
        // must mirror the bind list so no view is left behind.
        target.toolbar = null;
        target.btnAddGmail = null;
        target.btnAddQQEnterpriseMail = null;
        target.btnAddQQMail = null;
        target.btnAddGoogleApps = null;
        target.btnAddiCloud = null;
        target.btnAddExchange = null;
        target.btnAddNeteaseEntrtprise = null;
        target.btnAddNetease163 = null;
        target.btnAddNetease126 = null;
        target.btnAddYahoo = null;
        target.btnAddYahooJP = null;
        target.btnAddOtherEmail = null;
    }
}
