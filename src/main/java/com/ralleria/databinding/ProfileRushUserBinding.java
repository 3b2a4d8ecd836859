/*
 * Binds a contact profile row: ContactBindingAdapter fills the avatar, name and subtitle from the
 * node's contact, a tap on the avatar goes to the node's showAvatar and a tap on the email text
 * goes to its inviteContact. setContactNode stores the node and sets the 0x1 bit. executeBindings
 * takes the bits, derives the contact and two cached listeners from the node, then applies them to
 * the views. All five views are located by tag; none by resource id.
 */
package com.ralleria.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class ProfileRushUserBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = null;
    }
    // views
    public final com.facebook.drawee.view.SimpleDraweeView avatarView;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView nameText;
    private final android.widget.TextView subtitleText;
    private final android.widget.TextView emailText;
    // variables
    private com.ralleria.ui.bindingadapter.node.ContactNode contactNode;
    private OnClickListenerImpl onClickListener;
    private OnClickListenerImpl1 onClickListener1;
    // bit 0x1: variable changed, bit 0x2: everything invalidated
    private long mDirtyFlags = -1L;

    public ProfileRushUserBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root layout, 1 the avatar, 2 the name, 3 the subtitle and 4 the email
        // text.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        this.avatarView = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.avatarView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.emailText = (android.widget.TextView) bindings[4];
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch(variableId) {
            // Only variable id 13 is accepted; any other id returns false.
            case 13 :
                setContactNode((com.ralleria.ui.bindingadapter.node.ContactNode) variable);
                return true;
        }
        return false;
    }

    public void setContactNode(com.ralleria.ui.bindingadapter.node.ContactNode ContactNode) {
        // executeBindings reads this through this.contactNode, because a local of the same name
        // hides the field there.
        this.contactNode = ContactNode;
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
        // Stays null unless the field is non-null, so the second block below runs exactly when the
        // first one did.
        com.ralleria.ui.bindingadapter.node.ContactNode contactNode = null;
        android.view.View.OnClickListener contactNodeShowAvatarAndroidViewViewOnClickListener = null;
        com.weldera.rush.core.XRushContact nodeContact = null;
        android.view.View.OnClickListener contactNodeInviteContactAndroidViewViewOnClickListener = null;
        com.ralleria.ui.bindingadapter.node.ContactNode contactNode1 = this.contactNode;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null node the contact and both listeners stay null, the avatar and email
                // text lose their click handlers, and the adapters receive a null contact.
                if (contactNode1 != null) {
                    // read contactNode
                    contactNode = contactNode1;
                    // read contactNode::showAvatar(android.view.View)
                    if (onClickListener == null) {
                        onClickListener = new OnClickListenerImpl();
                    }
                    // The cached listener is retargeted at the current node instead of being
                    // allocated on each rebind.
                    onClickListener.setNode(contactNode1);
                    contactNodeShowAvatarAndroidViewViewOnClickListener = onClickListener;
                    // read contactNode.contact
                    nodeContact = contactNode1.getContact();
                }
                // This is the copy of the field made above, so the check repeats the same non-null
                // test on the same node.
                if (contactNode != null) {
                    // read contactNode::inviteContact(android.view.View)
                    if (onClickListener1 == null) {
                        onClickListener1 = new OnClickListenerImpl1();
                    }
                    onClickListener1.setNode(contactNode);
                    contactNodeInviteContactAndroidViewViewOnClickListener = onClickListener1;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                this.avatarView.setOnClickListener(contactNodeShowAvatarAndroidViewViewOnClickListener);
                // All three adapter calls receive the same contact, which may be null; how a null
                // contact is shown is left to the adapter.
                com.ralleria.ui.bindingadapter.ContactBindingAdapter.setContactAvatar(this.avatarView, nodeContact);
                com.ralleria.ui.bindingadapter.ContactBindingAdapter.setContactName(this.nameText, nodeContact);
                com.ralleria.ui.bindingadapter.ContactBindingAdapter.setContactSubtitle(this.subtitleText, nodeContact);
                // The email text gets only the invite listener; its text is not set by this
                // binding.
                this.emailText.setOnClickListener(contactNodeInviteContactAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.ralleria.ui.bindingadapter.node.ContactNode value;
        public OnClickListenerImpl1 setNode(com.ralleria.ui.bindingadapter.node.ContactNode value) {
            this.value = value;
            // Returns null for a null node; this binding does not use the result.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to inviteContact on the node captured by the last setNode.
            this.value.inviteContact(arg0); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralleria.ui.bindingadapter.node.ContactNode value;
        public OnClickListenerImpl setNode(com.ralleria.ui.bindingadapter.node.ContactNode value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to showAvatar on the captured node.
            this.value.showAvatar(arg0); 
        }
    }

    public static ProfileRushUserBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose root tag differs, or is missing, is rejected with its actual tag in the
        // message.
        if (!"layout/profile_rush_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileRushUserBinding(bindingComponent, view);
    }
}
