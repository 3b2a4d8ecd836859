/*
 * Binds MailListFragment's view fields to views looked up by id in the source, after the base
 * binder has bound the inherited fields, and sets them back to null on unbind. Every lookup uses
 * findRequiredView, so a missing id makes binding fail instead of leaving a field null, and
 * castView checks each typed field against its declared view class.
 */
package com.ralleria.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.ui.binding.AsyncListFragment$$ViewBinder;

public class MailListFragment$$ViewBinder<T extends com.ralleria.ui.fragment.MailListFragment> extends AsyncListFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the inherited fields are set before the ones below.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.view_flipper, "field 'viewFlipper'");
        target.viewFlipper = (ViewFlipper) finder.castView(view, R.id.view_flipper, "field 'viewFlipper'");
        view = finder.findRequiredView(source, R.id.empty_view_container, "field 'emptyView'");
        // emptyView, fetchingLoadingView and fetchingFailedReloadButton are plain View fields, so
        // no cast is needed for them.
        target.emptyView = view;
        view = finder.findRequiredView(source, R.id.first_fetch_container, "field 'fetchingLoadingView'");
        target.fetchingLoadingView = view;
        view = finder.findRequiredView(source, R.id.fetching_failed_view_container, "field 'fetchingFailedView'");
        target.fetchingFailedView = (SwipeRefreshLayout) finder.castView(view, R.id.fetching_failed_view_container, "field 'fetchingFailedView'");
        view = finder.findRequiredView(source, R.id.fetching_failed_view_reload, "field 'fetchingFailedReloadButton'");
        target.fetchingFailedReloadButton = view;
        view = finder.findRequiredView(source, R.id.mail_empty_view_for_folder, "field 'emptyViewForFolder'");
        target.emptyViewForFolder = (ViewStub) finder.castView(view, R.id.mail_empty_view_for_folder, "field 'emptyViewForFolder'");
        view = finder.findRequiredView(source, R.id.first_fetch_image_view, "field 'firstFetchImageView'");
        target.firstFetchImageView = (SimpleDraweeView) finder.castView(view, R.id.first_fetch_image_view, "field 'firstFetchImageView'");
    }

    @Override
    public void unbind(T target) {
        // The base fields are released first, then this class's fields, so the fragment keeps no
        // reference to the destroyed views.
        super.unbind(target);

        target.viewFlipper = null;
        target.emptyView = null;
        target.fetchingLoadingView = null;
        target.fetchingFailedView = null;
        target.fetchingFailedReloadButton = null;
        target.emptyViewForFolder = null;
        target.firstFetchImageView = null;
    }
}
