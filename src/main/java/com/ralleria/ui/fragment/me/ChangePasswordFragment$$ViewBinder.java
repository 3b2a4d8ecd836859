/*
 * Fills the fragment's view fields from an inflated layout and clears them again. bind looks up
 * each required view by its resource id in source, casts it to the field's declared type and
 * stores it on the target. unbind nulls the same eight fields, so the target stops referring to
 * those views. The quoted field names are passed along for the error message when a lookup or cast
 * fails.
 */
package com.ralleria.ui.fragment.me;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ChangePasswordFragment$$ViewBinder<T extends ChangePasswordFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The one local view is reused for every lookup, and each findRequiredView call pairs with
        // the assignment right after it, so any reordering must keep each pair together.
        view = finder.findRequiredView(source, R.id.current_edittext, "field 'currentPwdEditText'");
        target.currentPwdEditText = finder.castView(view, R.id.current_edittext, "field 'currentPwdEditText'");
        view = finder.findRequiredView(source, R.id.view_current, "field 'showCurrentCheckBox'");
        target.showCurrentCheckBox = finder.castView(view, R.id.view_current, "field 'showCurrentCheckBox'");
        view = finder.findRequiredView(source, R.id.new_edittext, "field 'newPwdEditText'");
        target.newPwdEditText = finder.castView(view, R.id.new_edittext, "field 'newPwdEditText'");
        view = finder.findRequiredView(source, R.id.view_new, "field 'showNewCheckBox'");
        target.showNewCheckBox = finder.castView(view, R.id.view_new, "field 'showNewCheckBox'");
        view = finder.findRequiredView(source, R.id.verify_new_edittext, "field 'verifyPwdEditText'");
        target.verifyPwdEditText = finder.castView(view, R.id.verify_new_edittext, "field 'verifyPwdEditText'");
        view = finder.findRequiredView(source, R.id.verify_new, "field 'showNewVerifyCheckBox'");
        target.showNewVerifyCheckBox = finder.castView(view, R.id.verify_new, "field 'showNewVerifyCheckBox'");
        view = finder.findRequiredView(source, R.id.thief_edit, "field 'thiefEditText'");
        target.thiefEditText = finder.castView(view, R.id.thief_edit, "field 'thiefEditText'");
        // saveBtn is declared as a plain View, so it is stored without a cast.
        view = finder.findRequiredView(source, R.id.save, "field 'saveBtn'");
        target.saveBtn = view;
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here, so a new bound field has to be added to both
        // methods.
        target.currentPwdEditText = null;
        target.showCurrentCheckBox = null;
        target.newPwdEditText = null;
        target.showNewCheckBox = null;
        target.verifyPwdEditText = null;
        target.showNewVerifyCheckBox = null;
        target.thiefEditText = null;
        target.saveBtn = null;
    }
}
