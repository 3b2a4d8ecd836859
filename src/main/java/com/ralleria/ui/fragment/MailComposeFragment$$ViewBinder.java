/*
 * Binds the fragment's seven view fields to views found by id in source, and clears them again on
 * unbind. bind must run after the layout exists and before any of these fields is used; unbind
 * sets every one of the fields back to null.
 */
package com.ralleria.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class MailComposeFragment$$ViewBinder<T extends MailComposeFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws, naming the field in the message, if the id is not in the
        // layout. castView converts the view to the field's declared type and also names the field
        // if the cast fails.
        target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
        target.headerContainer = finder.castView((View) finder.findRequiredView(source, R.id.header_container, "field 'headerContainer'"), R.id.header_container, "field 'headerContainer'");
        target.mailContent = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'mailContent'"), R.id.content, "field 'mailContent'");
        target.mailContentContainer = finder.castView((View) finder.findRequiredView(source, R.id.content_container, "field 'mailContentContainer'"), R.id.content_container, "field 'mailContentContainer'");
        target.attachmentsRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'attachmentsRecyclerView'"), R.id.recycler_view, "field 'attachmentsRecyclerView'");
        // The found View is assigned as it is, with no castView, so this field has to accept a
        // plain View.
        target.attachmentsContainer = (View) finder.findRequiredView(source, R.id.attachments, "field 'attachmentsContainer'");
        target.mailComposeBodyContainer = finder.castView((View) finder.findRequiredView(source, R.id.body_content_container, "field 'mailComposeBodyContainer'"), R.id.body_content_container, "field 'mailComposeBodyContainer'");
    }

    @Override
    public void unbind(T target) {
        // Setting these to null drops the fragment's references to the views, so the views are no
        // longer reachable through the fragment after unbind.
        target.scrollView = null;
        target.headerContainer = null;
        target.mailContent = null;
        target.mailContentContainer = null;
        target.attachmentsRecyclerView = null;
        target.attachmentsContainer = null;
        target.mailComposeBodyContainer = null;
    }
}
