/*
 * Binds one contact to a name line and an email line. setContact stores the contact and sets its
 * bit, and executeBindings() snapshots and clears the bits, reads the VIP flag and the searched
 * email, and picks the email to show. The searched email is shown as is unless it is an empty
 * string, in which case the first entry of the contact's email list is shown instead. bind()
 * accepts only a root tagged with this layout's marker.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;

/**
 * Shows a contact's name, with a star for VIP contacts, and one email line. Bit 0x1 is the contact
 * and 0x2 a full rebind. Bits 0x4–0x20 are set only on the local copy in executeBindings().
 */
public class ProfileBasicInfoBinding extends ViewDataBinding  {

    /**
     * No included layouts and no id-only views; all three views are found by tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll() replaces the value with
     * 0x2.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootView;
    private final TextView nameText;
    private final TextView emailText;
    private XRushContact mContact;

    public ProfileBasicInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 the root, 1 the name, 2 the email line.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.emailText = (TextView) bindings[2];
        this.emailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 12 is accepted; any other id returns false, and a non-contact value throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            setContact((XRushContact) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Field first, then bit 0x1 under the lock, so a pass that sees the bit also reads the new
     * contact.
     */
    public void setContact(XRushContact Contact) {
        this.mContact = Contact;
        synchronized(this) {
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
        long dirtyFlags = 0;
        // Snapshot and reset in one locked step, so a setContact that runs afterwards queues a new
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        XRushContact contact = mContact;
        String contactSearchedEmail = null;
        boolean contactSearchedEmailEmptyContactSearchedEmailEmptyContactIsVip = false;
        String contactSearchedEmailEmptyContactEmailsNull = null;
        Drawable contactIsVipR_drawable_ic_profile_starNull = null;
        boolean contactIsVip = false;
        ArrayList<String> contactEmails = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null contact leaves the searched email null and VIP false: no star, and the email
            // line gets null.
            if(contact != null) {
                // read contact.mSearchedEmail
                contactSearchedEmail = contact.mSearchedEmail;
                // read contact.mIsVip
                contactIsVip = contact.mIsVip;
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(contactIsVip) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // isEmpty is called only on a non-null email, so a null searched email counts as not
            // empty and is shown as null rather than falling back to the list.
            if(contactSearchedEmail != null) {
                // read contact.mSearchedEmail.isEmpty()
                contactSearchedEmailEmptyContactSearchedEmailEmptyContactIsVip = contactSearchedEmail.isEmpty();
            }
            if((dirtyFlags & 0x3L) != 0) {
                // When the searched email is empty, 0x8 is set and becomes the only gate for
                // reading mEmails below.
                if(contactSearchedEmailEmptyContactSearchedEmailEmptyContactIsVip) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read contact.mIsVip ? @drawable/ic_profile_star : null
                contactIsVipR_drawable_ic_profile_starNull = contactIsVip ? getDrawableFromResource(getRoot(), R.drawable.ic_profile_star) : null;
        }

        // Example: a searched email of "" with a two-entry list sets 0x8, reads the list and shows
        // entry 0; a non-empty searched email skips the list and is shown itself.
        if (((dirtyFlags & 0x8L) != 0) && (contact != null)) {
            // read contact.mEmails
            contactEmails = contact.mEmails;
        }

        // getFromList returns null for an empty or null list instead of throwing, so an empty
        // searched email with no emails leaves the line blank.
        if ((dirtyFlags & 0x3L) != 0) {
                // read contact.mSearchedEmail.isEmpty() ? contact.mEmails[0] : contact.mSearchedEmail
                contactSearchedEmailEmptyContactEmailsNull = ((contactSearchedEmailEmptyContactSearchedEmailEmptyContactIsVip) ? ((contactEmails != null) ? getFromList(contactEmails, 0) : null) : (contactSearchedEmail));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The star drawable goes on the right of the name, and null removes it for non-VIP
            // contacts.
            TextViewBindingAdapter.setDrawableRight(this.nameText, contactIsVipR_drawable_ic_profile_starNull);
            ContactBindingAdapter.setContactName(this.nameText, contact);
            this.emailText.setText(contactSearchedEmailEmptyContactEmailsNull);
        }
    }
    public static ProfileBasicInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker is accepted; anything else, including no
        // tag, throws RuntimeException.
        if (!"layout/profile_basic_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileBasicInfoBinding(bindingComponent, view);
    }
}
