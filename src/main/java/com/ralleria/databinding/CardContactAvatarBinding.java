/*
 * Binds a single SimpleDraweeView, the root of the layout, to an XRushContact by passing both to
 * ContactBindingAdapter.setContactAvatar. setContact stores the contact, marks bit 0x1 and
 * requests a rebind; invalidateAll marks 0x2; executeBindings calls the adapter when either bit is
 * set, with a null contact too.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.weldera.rush.core.XRushContact;

public class CardContactAvatarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final SimpleDraweeView avatarView;
    private XRushContact mContact;
    // dirty flag
    private long mDirtyFlags = -1L;

    public CardContactAvatarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.avatarView = (SimpleDraweeView) bindings[0];
        this.avatarView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 12 routes to setContact; any other id returns false.
            case 12:
                setContact(((XRushContact) variable));
                return true;
            default:
        }

        return false;
    }

    public void setContact(XRushContact Contact) {
        this.mContact = Contact;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read after the flags are cleared; a setContact arriving during this pass sets bit 0x1
        // again, so the next pass picks up the newer contact.
        XRushContact contact = mContact;

        if ((dirtyFlags & 0x3L) != 0) {
            ContactBindingAdapter.setContactAvatar(this.avatarView, contact);
        }
    }

    public static CardContactAvatarBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/card_contact_avatar_0" is accepted; anything else throws
        // RuntimeException.
        if (!"layout/card_contact_avatar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardContactAvatarBinding(bindingComponent, view);
    }
}
