/*
 * Binds the views and the dimension that ChatTopBarLayout uses. It looks each view up by id in the
 * source, and findRequiredView fails with the field name if the layout lacks that id. The unbind
 * method releases the view references.
 */
package com.ralleria.ui.widget.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ChatTopBarLayout$$ViewBinder<T extends ChatTopBarLayout> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mailHeaderTips = (View) finder.findRequiredView(source, R.id.mail_header_tips, "field 'mailHeaderTips'");
        target.calendarTipOne = (View) finder.findRequiredView(source, R.id.calendar_tips_one, "field 'calendarTipOne'");
        target.calendarTipTwo = (View) finder.findRequiredView(source, R.id.calendar_tips_two, "field 'calendarTipTwo'");
        target.topDivider = (View) finder.findRequiredView(source, R.id.chat_top_tips_divider, "field 'topDivider'");
        // The dimension is read as whole pixels from the source's resources. unbind does not reset
        // animateY, because it is a primitive and holds no view.
        target.animateY = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.dp_60);
    }

    @Override
    public void unbind(T target) {
        target.mailHeaderTips = null;
        target.calendarTipOne = null;
        target.calendarTipTwo = null;
        target.topDivider = null;
    }
}
