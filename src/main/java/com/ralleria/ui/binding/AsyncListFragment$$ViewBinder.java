/*
 * Connects the fragment's list and refresh fields to views found by id in an inflated layout, and
 * sets both to null again on unbind.
 */
package com.ralleria.ui.binding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class AsyncListFragment$$ViewBinder<T extends AsyncListFragment> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The recycler view is a required view, so a layout without this id fails here in
        // ButterKnife.
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        // The refresh layout is optional and stays null when the layout lacks it, which is the
        // case hasSwipeRefresh checks for.
        target.swipeRefreshLayout = finder.castView((View) finder.findOptionalView(source, R.id.swipe_refresh_layout, null), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    }

    @Override 
    public void unbind(T target) {
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
