/*
 * Binds a contact detail card in the mail view: avatar and name through ContactBindingAdapter, and
 * the email from the contact's getSearchedEmail(). setContact, or setVariable with id 12, sets
 * dirty bit 1; invalidateAll sets bit 2. A pass with either bit refreshes all three views, and
 * only bit 2 reapplies the name's typeface.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.widget.TrimmedTextView;
import com.ralleria.utils.FontUtils;
import com.weldera.rush.core.XRushContact;

public class CardMailViewDetailContactBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    public final SimpleDraweeView avatar;
    public final RelativeLayout container;
    public final TrimmedTextView email;
    public final TrimmedTextView name;
    /**
     * May be null; a null contact clears the email text and is handed as null to the avatar and
     * name adapters.
     */
    private XRushContact contact;
    private long dirtyFlags;

    public CardMailViewDetailContactBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.dirtyFlags = -1L;
        // Four tagged views are found: index 0 is the container, 1 the avatar, 2 the name and 3
        // the email.
        Object[] bindings = mapBindings(dataBindingComponent, view, 4, includes, viewsWithIds);
        this.avatar = (SimpleDraweeView) bindings[1];
        this.avatar.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.email = (TrimmedTextView) bindings[3];
        this.email.setTag(null);
        this.name = (TrimmedTextView) bindings[2];
        this.name.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Any other tag, null included, throws a RuntimeException that names the tag.
     */
    public static CardMailViewDetailContactBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if ("layout/card_mail_view_detail_contact_0".equals(view.getTag())) {
            return new CardMailViewDetailContactBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Overwrites the flags with 2, dropping a pending bit 1; the mask 3 still makes the next pass
     * redraw every view.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        switch (variableId) {
            case 12:
                setContact((XRushContact) variable);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public void setContact(XRushContact rushContact) {
        this.contact = rushContact;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        String emailText = null;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        XRushContact rushContact = this.contact;
        // The searched email is read only when the contact or a full refresh is pending; otherwise
        // emailText stays null, but nothing is written in that case.
        if ((3 & dirty) != 0) {
            if (rushContact != null) {
                emailText = rushContact.getSearchedEmail();
            } else {
                emailText = null;
            }
        }
        if ((3 & dirty) != 0) {
            ContactBindingAdapter.setContactAvatar(this.avatar, rushContact);
            this.email.setText(emailText);
            ContactBindingAdapter.setContactName(this.name, rushContact);
        }
        // Example: dirty 1 from setContact rebinds avatar, email and name, and skips the typeface,
        // because 1&2 is 0.
        if ((dirty & 2) != 0) {
            this.name.setTypeface(FontUtils.getTypeface("sans-serif-medium"));
        }
    }

    static {
        includes = null;
        viewsWithIds = null;
    }
}
