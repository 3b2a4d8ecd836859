/*
 * Binds CalendarAvatarLayout's fields through ButterKnife's Finder. bind requires both views to
 * exist: it looks each one up by id, casts it into attendeeNumView or avatarContainer, and then
 * reads two pixel dimensions from resources. unbind clears only the two view references and keeps
 * the dimension ints.
 */
package com.ralleria.ui.widget;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class CalendarAvatarLayout$$ViewBinder<T extends CalendarAvatarLayout>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.attendee_number, "field 'attendeeNumView'");
        target.attendeeNumView = finder.castView(view, R.id.attendee_number, "field 'attendeeNumView'");
        view = finder.findRequiredView(source, R.id.avatar_container, "field 'avatarContainer'");
        target.avatarContainer = finder.castView(view, R.id.avatar_container, "field 'avatarContainer'");
        Resources res = finder.getContext(source).getResources();
        target.numberWidth = res.getDimensionPixelSize(R.dimen.dp_45);
        target.avatarInterval = res.getDimensionPixelSize(R.dimen.dp_10);
    }

    @Override public void unbind(T target) {
        target.attendeeNumView = null;
        target.avatarContainer = null;
    }
}
