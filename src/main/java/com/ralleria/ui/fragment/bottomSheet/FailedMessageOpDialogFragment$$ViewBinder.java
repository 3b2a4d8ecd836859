/*
 * Binds and clears the two option views of the failed-message sheet. bind looks each view up by id
 * in the source and fails if it is absent, naming the field in the error. unbind sets both fields
 * back to null.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class FailedMessageOpDialogFragment$$ViewBinder<T extends FailedMessageOpDialogFragment> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.resendView = (View)finder.findRequiredView(source, R.id.resend_view, "field 'resendView'");
        target.deleteView = (View)finder.findRequiredView(source, R.id.delete_view, "field 'deleteView'");
    }

    @Override
    public void unbind(T target) {
        target.resendView = null;
        target.deleteView = null;
    }
}
