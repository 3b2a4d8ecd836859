/*
 * Binds a mail-search hint card for one contact: avatar, name and first email address, all taken
 * from the contact inside an XMailSearchModel. setModel, or setVariable with id 73, stores the
 * model and sets dirty bit 1. invalidateAll sets bit 2. Each of them requests a rebind, and
 * executeBindings later reads and clears the bits under the object's lock. A pass with either bit
 * refreshes avatar, email and name, and only bit 2 reapplies the name's typeface.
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
import com.weldera.rush.core.XMailSearchModel;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;

public class CardMailSearchHintContactBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    public final SimpleDraweeView avatar;
    public final RelativeLayout container;
    public final TrimmedTextView email;
    public final TrimmedTextView name;
    /**
     * Bit 1 marks a new model and bit 2 a full refresh; bits 4 and 8 are only ever set on the
     * local copy inside executeBindings. Reads and writes happen under synchronized(this).
     */
    private long dirtyFlags;
    private XMailSearchModel model;

    public CardMailSearchHintContactBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        // Starts with every bit set. The call to invalidateAll() at the end of the constructor replaces this
        // with bit 2 alone.
        this.dirtyFlags = -1L;
        // Four tagged views are found: index 0 is the root container, 1 the avatar, 2 the name and
        // 3 the email, matching the casts below; each tag is then cleared with setTag(null).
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
     * Only a view whose tag equals this layout's tag string is accepted; any other tag, null
     * included, throws a RuntimeException that carries the tag.
     */
    public static CardMailSearchHintContactBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if ("layout/card_mail_search_hint_contact_0".equals(view.getTag())) {
            return new CardMailSearchHintContactBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Assigns 2 rather than OR-ing it in, so a pending bit 1 is dropped; bit 2 alone still passes
     * the mask 3 in executeBindings, so the next pass redraws everything bit 1 would have.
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
            case 73:
                setModel((XMailSearchModel) variable);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * A null model is accepted; executeBindings then treats it as having no contact and clears the
     * email text.
     */
    public void setModel(XMailSearchModel mailModel) {
        this.model = mailModel;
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
        boolean hasEmails;
        String emailText = null;
        synchronized (this) {
            // Copying and clearing under the lock means a setModel that arrives during the pass
            // sets bit 1 again and triggers another pass rather than being lost.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        XMailSearchModel mailSearchModel = this.model;
        if ((3 & dirty) != 0) {
            XRushContact contact;
            ArrayList<String> emails;
            if (mailSearchModel != null) {
                contact = mailSearchModel.mContact;
            } else {
                contact = null;
            }
            if (contact != null) {
                emails = contact.getEmails();
            } else {
                emails = null;
            }
            // A null list and an empty list both count as no emails. Example: ["a@x"] sets local
            // bit 8 and shows "a@x"; [] sets bit 4 and leaves the email text null.
            if ((emails != null ? emails.size() : 0) > 0) {
                hasEmails = true;
            } else {
                hasEmails = false;
            }
            if ((3 & dirty) != 0) {
                if (hasEmails) {
                    dirty |= 8;
                } else {
                    dirty |= 4;
                }
            }
            if ((dirty & 8) != 0 && emails != null) {
                emailText = emails.get(0);
            }
            if (!hasEmails) {
                emailText = null;
            }
            if ((3 & dirty) != 0) {
                // The contact, which may be null, goes straight to the adapter methods, which
                // decide what a null contact shows.
                ContactBindingAdapter.setContactAvatar(this.avatar, contact);
                this.email.setText(emailText);
                ContactBindingAdapter.setContactName(this.name, contact);
            }
        }
        // The typeface does not depend on the model, so it is set only on a full refresh. Example:
        // dirty 1 passes 3&1 and rebinds the texts, but 1&2 is 0, so the typeface is left
        // untouched.
        if ((dirty & 2) != 0) {
            this.name.setTypeface(FontUtils.getTypeface("sans-serif-medium"));
        }
    }

    static {
        // With both null, mapBindings works from the view tags alone, with no included layouts and
        // no views found only by id.
        includes = null;
        viewsWithIds = null;
    }
}
