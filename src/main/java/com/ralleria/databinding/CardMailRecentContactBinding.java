/*
 * Binds a recent-contact row (avatar, name and searched email) to one contact. setContact stores
 * it, marks bit 0x2 and asks for a rebind; invalidateAll marks 0x4. executeBindings reads the
 * searched email and writes all three views whenever either bit is set. Static inflate and bind
 * helpers build the binding from a layout or an already inflated view.
 */
package com.ralleria.databinding;

import com.weldera.rush.core.XRushContact;

public class CardMailRecentContactBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewIds;
    static {
        includedLayouts = null;
        viewIds = null;
    }
    // views
    public final android.widget.TextView searchedEmailView;
    /**
     * An image view from the Fresco library, filled by a contact binding adapter.
     */
    public final com.facebook.drawee.view.SimpleDraweeView avatarView;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView nameView;
    // variables
    private XRushContact contact;
    private long mDirtyFlags = -1L;

    public CardMailRecentContactBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Four views are mapped: the root at index 0, avatar 1, name 2 and searched email 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIds);
        this.searchedEmailView = (android.widget.TextView) bindings[3];
        this.searchedEmailView.setTag(null);
        this.avatarView = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.avatarView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (android.widget.TextView) bindings[2];
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 12 sets the contact; any id other than 12 or 38 returns false.
            if (12 == variableId) {
                setContact((XRushContact) variable);
            }
            else if (38 == variableId) {
                // accepted, but not bound in this layout
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setContact(XRushContact Contact) {
        this.contact = Contact;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        com.weldera.rush.core.XRushContact contact = this.contact;
        java.lang.String contactSearchedEmail = null;

        // A null contact leaves the email text null, which clears the email view.
        if ((dirtyFlags & 0x6L) != 0) {
            if (contact != null) {
                contactSearchedEmail = contact.getSearchedEmail();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.searchedEmailView.setText(contactSearchedEmail);
            // The avatar and name adapters receive the contact as is, so on a null contact they
            // decide what to show.
            com.ralleria.ui.bindingadapter.ContactBindingAdapter.setContactAvatar(this.avatarView, contact);
            com.ralleria.ui.bindingadapter.ContactBindingAdapter.setContactName(this.nameView, contact);
        }
    }

    public static CardMailRecentContactBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, then delegates to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CardMailRecentContactBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates this card's layout and creates its binding; the cast assumes
        // the layout maps to this class.
        return (CardMailRecentContactBinding)android.databinding.DataBindingUtil.inflate(inflater, com.ralleria.R.layout.card_mail_recent_contact, root, attachToRoot, bindingComponent);
    }
    public static CardMailRecentContactBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag check rejects views inflated from any other layout with a RuntimeException that
        // includes the tag found.
        if (!"layout/card_mail_recent_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailRecentContactBinding(bindingComponent, view);
    }

}
