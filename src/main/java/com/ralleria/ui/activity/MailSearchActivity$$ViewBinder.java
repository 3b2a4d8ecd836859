/*
 * Connects MailSearchActivity's toolbar, search bar and hint list fields to views found by id in
 * the source, and clears them again on unbind. Each lookup is required, so a missing id or a view
 * of the wrong type fails the bind with an error that names the field.
 */
package com.ralleria.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class MailSearchActivity$$ViewBinder<T extends com.ralleria.ui.activity
        .MailSearchActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder,
            final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.toolbar,
                "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar,
                "field 'toolbar'");

        view = finder.findRequiredView(source, R.id.searchbar,
                "field 'searchView'");
        target.searchView = finder.castView(view, R.id.searchbar,
                "field 'searchView'");

        view = finder.findRequiredView(source, R.id.hint_recycler_view,
                "field 'hintRecyclerView'");
        target.hintRecyclerView = finder.castView(view,
                R.id.hint_recycler_view, "field 'hintRecyclerView'");
    }

    @Override public void unbind(T target) {

        // Clearing all three fields drops the view references once unbound, so the activity must
        // not use these fields after this call.
        target.toolbar = null;
        target.searchView = null;
        target.hintRecyclerView = null;
    }
}
