/*
 * Copies four views from an inflated layout into a FriendProfileFragment's fields by resource id,
 * and clears those fields again on unbind. The email view is cast to RelativeLayout to match its
 * field's type.
 */
package com.ralleria.ui.fragment.contact;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ralleria.R;

public class FriendProfileFragment$$ViewBinder<T extends FriendProfileFragment>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        target.chatBtn = finder.findRequiredView(source, R.id.chat_btn, "field 'chatBtn'");
        // The quoted field name only labels the error ButterKnife raises if the view is missing or
        // has the wrong type.
        target.emailContainer = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.email_btn, "field 'emailContainer'"), R.id.email_btn, "field 'emailContainer'");
        target.notesContainer = finder.findRequiredView(source, R.id.notes_container, "field 'notesContainer'");
        target.fullNameView = finder.findRequiredView(source, R.id.fullname, "field 'fullNameView'");
    }

    @Override
    public void unbind(T target)
    {
        target.chatBtn = null;
        target.emailContainer = null;
        target.notesContainer = null;
        target.fullNameView = null;
    }
}
