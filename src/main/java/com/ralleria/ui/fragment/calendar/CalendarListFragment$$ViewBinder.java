/*
 * Binds and releases the two views that CalendarListFragment declares beyond its parent. bind runs
 * the parent binding first, then looks up the empty and error views as required views. unbind
 * clears the parent's fields first, then nulls both views.
 */
package com.ralleria.ui.fragment.calendar;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.binding.AsyncListFragment$$ViewBinder;

public class CalendarListFragment$$ViewBinder<T extends CalendarListFragment> extends AsyncListFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = view;
        view = finder.findRequiredView(source, R.id.error_text, "field 'errorView'");
        target.errorView = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.emptyView = null;
        target.errorView = null;
    }
}
