/*
 * Fills MailHeaderView's two padding fields with pixel sizes read from the resources of the
 * context that the Finder supplies for the source; unbind leaves both fields unchanged.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.ButterKnife;

import com.ralleria.R;

public class MailHeaderView$$ViewBinder<T extends com.ralleria.ui.widget.MailHeaderView>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        target.paddingInsideTable = res.getDimensionPixelSize(
                R.dimen.padding_inside_mail_header_table);
        target.datePaddingTopInsideTable = res.getDimensionPixelSize(R.dimen.dp_6);
    }

    @Override
    public void unbind(T target) {
    }
}
