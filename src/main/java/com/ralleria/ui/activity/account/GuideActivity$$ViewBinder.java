/*
 * Looks up the five guide-screen views by id in the source and stores each in GuideActivity's
 * bound field, cast to that field's type. Unbind sets every field back to null, so the activity no
 * longer holds the views.
 */
package com.ralleria.ui.activity.account;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralleria.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description if the id is missing. castView
    // reports a type mismatch the same way instead of a bare ClassCastException.
    target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'viewPager'"), R.id.pager, "field 'viewPager'");
    target.indicatorLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pager_indicator, "field 'indicatorLayout'"), R.id.pager_indicator, "field 'indicatorLayout'");
    target.btnAddEmail = (View) finder.findRequiredView(source, R.id.add_email, "field 'btnAddEmail'");
    target.btnLogin = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.login, "field 'btnLogin'"), R.id.login, "field 'btnLogin'");
    target.policyTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.policy_textview, "field 'policyTextView'"), R.id.policy_textview, "field 'policyTextView'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.indicatorLayout = null;
    target.btnAddEmail = null;
    target.btnLogin = null;
    target.policyTextView = null;
  }
}
