/*
 * Binds a profile built from a contact set directly rather than through a node. An included
 * basic-info section shows the contact, and an invite text shows one of two strings depending on
 * the contact's status. setContact sets the 0x1 bit and requests a rebind. executeBindings
 * compares the status with CONTACT_STATUS_INVITED, takes the matching string from the root's
 * resources, and pushes the contact and the text to their views. The add-mail-contact button is
 * found by id and left for the caller to wire.
 */
package com.ralleria.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.ralleria.R;

public class ProfileStrangeEmailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        // The included profile_basic_info sits inside the view at slot 1, and its binding lands at
        // slot 3 of the five slots.
        includedLayouts.setIncludes(1,
            new String[] {"profile_basic_info"},
            new int[] {3},
            new int[] {R.layout.profile_basic_info});
        viewsWithIds = new android.util.SparseIntArray();
        // Found by id rather than by tag, so it is stored at slot 4 and its tag is not cleared.
        viewsWithIds.put(R.id.add_mail_contact_btn, 4);
    }
    // views
    public final android.widget.TextView addMailContactButton;
    public final android.widget.TextView inviteText;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.LinearLayout contentLayout;
    private final com.ralleria.databinding.ProfileBasicInfoBinding profileBasicInfo;
    // variables
    private com.weldera.rush.core.XRushContact contact;
    // bit 0x1: variable changed, bit 0x2: everything invalidated
    private long mDirtyFlags = -1L;

    public ProfileStrangeEmailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        this.addMailContactButton = (android.widget.TextView) bindings[4];
        this.inviteText = (android.widget.TextView) bindings[2];
        this.inviteText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.profileBasicInfo = (com.ralleria.databinding.ProfileBasicInfoBinding) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // A full invalidation also refreshes the included section.
        profileBasicInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included section's pending work counts as pending for this binding too.
        if (profileBasicInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch(variableId) {
            // Only variable id 12 is accepted; any other id returns false.
            case 12 :
                setContact((com.weldera.rush.core.XRushContact) variable);
                return true;
        }
        return false;
    }

    public void setContact(com.weldera.rush.core.XRushContact Contact) {
        this.contact = Contact;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.weldera.rush.core.ContactStatus contactContactStatus = null;
        java.lang.String inviteButtonText = null;
        com.weldera.rush.core.XRushContact contact = this.contact;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null contact leaves the status null, which is not equal to the invited
                // constant, so the contacts_invite string is chosen.
                if (contact != null) {
                    // read contact.contactStatus
                    contactContactStatus = contact.mContactStatus;
                }
                // read contact.contactStatus == CONTACT_STATUS_INVITED
                boolean contactStatusInvited = (contactContactStatus) == (com.weldera.rush.core.ContactStatus.CONTACT_STATUS_INVITED);
                if((dirtyFlags & 0x3L) != 0) {
                    if(contactStatusInvited) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // For example, a contact whose status is CONTACT_STATUS_INVITED gets
                // contacts_reinvite, while any other status, or no contact, gets contacts_invite.
                if (contactStatusInvited) {
                    inviteButtonText = this.getRoot().getResources().getString(R.string.contacts_reinvite);
                } else {
                    inviteButtonText = this.getRoot().getResources().getString(R.string.contacts_invite);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                this.inviteText.setText(inviteButtonText);
                // The contact is passed to the included section unchanged, including null.
                this.profileBasicInfo.setContact(contact);
        }
        // Flushes the included section on every pass, outside the dirty check, so it does not wait
        // for a later frame.
        profileBasicInfo.executePendingBindings();
    }

    public static ProfileStrangeEmailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a root that does not carry this layout's tag.
        if (!"layout/profile_strange_email_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileStrangeEmailBinding(bindingComponent, view);
    }
}
