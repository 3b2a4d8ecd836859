/*
 * Binds MailHistoryFragment's two empty-state views after the parent binder has bound the
 * inherited views, and clears them again on unbind. findRequiredView fails when either id is
 * missing from the layout, and the stub view is cast to its field's type.
 */
package com.ralleria.ui.fragment;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.binding.AsyncListFragment$$ViewBinder;

public class MailHistoryFragment$$ViewBinder<T extends MailHistoryFragment> extends AsyncListFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.empty_view_container, "field 'emptyView'");
        target.emptyView = view;
        view = finder.findRequiredView(source, R.id.mail_empty_view_for_search, "field 'emptyViewForSearch'");
        target.emptyViewForSearch = finder.castView(view, R.id.mail_empty_view_for_search, "field 'emptyViewForSearch'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Both fields are nulled after the parent unbind, so the fragment keeps no views from the
        // released layout.
        target.emptyView = null;
        target.emptyViewForSearch = null;
    }
}
