/*
 * Binds the fragment's toolbar: bind finds the required view with id toolbar in the source and
 * casts it into the target's toolbar field, and unbind sets that field back to null so the
 * fragment no longer references the view.
 */
package com.ralleria.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

// This class is generated. Do not modify.
public class ContactsTabFragment$$ViewBinder<T extends ContactsTabFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
    }
}
