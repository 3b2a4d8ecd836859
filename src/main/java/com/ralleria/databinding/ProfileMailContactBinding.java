/*
 * Binds a mail-contact profile in which an included basic-info section shows the contact and three
 * child views route taps to the contact node's viewMailHistory, inviteContact and composeMail.
 * setContactNode sets the 0x1 bit and requests a rebind. executeBindings reads the contact from
 * the node, hands it to the included ProfileBasicInfoBinding and to
 * ContactBindingAdapter.setContactActionText, and attaches one cached listener per action. The
 * included binding follows this binding's lifecycle: invalidateAll, hasPendingBindings and
 * executeBindings each also call into it.
 */
package com.ralleria.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.ralleria.R;

public class ProfileMailContactBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // Six slots in total; the included profile_basic_info layout sits inside the view at slot
        // 1, and its binding is stored at slot 5.
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        includedLayouts.setIncludes(1, 
            new String[] {"profile_basic_info"},
            new int[] {5},
            new int[] {R.layout.profile_basic_info});
        // No view here is found by id; every mapped view is located by its tag.
        viewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.LinearLayout mboundView2;
    private final com.ralleria.databinding.ProfileBasicInfoBinding profileBasicInfo;
    private final android.widget.LinearLayout mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.TextView mboundView7;
    // variables
    private com.ralleria.ui.bindingadapter.node.ContactNode mContactNode;
    private OnClickListenerImpl mContactNodeComposeMailAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mContactNodeInviteContactAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mContactNodeViewMailHistoryAndroidViewViewOnClickListener;
    // bit 0x1: variable changed, bit 0x2: everything invalidated
    private long mDirtyFlags = -1L;

    public ProfileMailContactBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        // The field suffixes do not match the slot numbers: mboundView1 holds slot 0, mboundView2
        // slot 1, mboundView3 slot 2, mboundView4 slot 3 and mboundView7 slot 4.
        this.mboundView1 = (android.widget.LinearLayout) bindings[0];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[1];
        this.mboundView2.setTag(null);
        // The included binding comes from mapBindings; no tag is cleared for it here.
        this.profileBasicInfo = (com.ralleria.databinding.ProfileBasicInfoBinding) bindings[5];
        this.mboundView3 = (android.widget.LinearLayout) bindings[2];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[3];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[4];
        this.mboundView7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well means a full refresh also rebuilds the basic-info
        // section, not just this layout's own views.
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
        // Pending work in the included section counts as pending for this binding, so a caller
        // that waits on hasPendingBindings also waits for the child.
        if (profileBasicInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch(variableId) {
            // Only variable id 13 is accepted; other ids return false.
            case 13 :
                setContactNode((com.ralleria.ui.bindingadapter.node.ContactNode) variable);
                return true;
        }
        return false;
    }

    public void setContactNode(com.ralleria.ui.bindingadapter.node.ContactNode ContactNode) {
        this.mContactNode = ContactNode;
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
            // Cleared while still holding the lock, so a node set mid-pass is not lost.
            mDirtyFlags = 0;
        }
        com.ralleria.ui.bindingadapter.node.ContactNode contactNode = mContactNode;
        com.weldera.rush.core.XRushContact nodeContact = null;
        android.view.View.OnClickListener contactNodeComposeMailAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener contactNodeInviteContactAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener contactNodeViewMailHistoryAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null node leaves the contact and all three listeners null, so the child gets a
                // null contact and the three views lose their click handlers.
                if (contactNode != null) {
                    // read contactNode.contact
                    nodeContact = contactNode.getContact();
                    // read contactNode::composeMail(android.view.View)
                    if (mContactNodeComposeMailAndroidViewViewOnClickListener == null) {
                        mContactNodeComposeMailAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // Each action has its own cached listener class, reused across rebinds and
                    // retargeted at the current node.
                    mContactNodeComposeMailAndroidViewViewOnClickListener.setNode(contactNode);
                    contactNodeComposeMailAndroidViewViewOnClickListener = mContactNodeComposeMailAndroidViewViewOnClickListener;
                    // read contactNode::inviteContact(android.view.View)
                    if (mContactNodeInviteContactAndroidViewViewOnClickListener == null) {
                        mContactNodeInviteContactAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    mContactNodeInviteContactAndroidViewViewOnClickListener.setNode(contactNode);
                    contactNodeInviteContactAndroidViewViewOnClickListener = mContactNodeInviteContactAndroidViewViewOnClickListener;
                    // read contactNode::viewMailHistory(android.view.View)
                    if (mContactNodeViewMailHistoryAndroidViewViewOnClickListener == null) {
                        mContactNodeViewMailHistoryAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    }
                    mContactNodeViewMailHistoryAndroidViewViewOnClickListener.setNode(contactNode);
                    contactNodeViewMailHistoryAndroidViewViewOnClickListener = mContactNodeViewMailHistoryAndroidViewViewOnClickListener;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // The contact reaches the included section only through this setter.
                this.profileBasicInfo.setContact(nodeContact);
                this.mboundView3.setOnClickListener(contactNodeViewMailHistoryAndroidViewViewOnClickListener);
                // The same view gets the invite listener here and its label from the adapter on
                // the next line.
                this.mboundView4.setOnClickListener(contactNodeInviteContactAndroidViewViewOnClickListener);
                com.ralleria.ui.bindingadapter.ContactBindingAdapter.setContactActionText(this.mboundView4, nodeContact);
                this.mboundView7.setOnClickListener(contactNodeComposeMailAndroidViewViewOnClickListener);
        }
        // Runs outside the dirty check, so the included section is flushed on every pass, even
        // when this binding had nothing of its own to update.
        profileBasicInfo.executePendingBindings();
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.ralleria.ui.bindingadapter.node.ContactNode value;
        public OnClickListenerImpl2 setNode(com.ralleria.ui.bindingadapter.node.ContactNode value) {
            this.value = value;
            // Returns null for a null node; the binding ignores the result and calls it only with
            // a non-null node.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to viewMailHistory on the node captured by the last setNode.
            this.value.viewMailHistory(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.ralleria.ui.bindingadapter.node.ContactNode value;
        public OnClickListenerImpl1 setNode(com.ralleria.ui.bindingadapter.node.ContactNode value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to inviteContact on the captured node.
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
            // Forwards to composeMail on the captured node.
            this.value.composeMail(arg0); 
        }
    }

    public static ProfileMailContactBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag check rejects a view inflated from any other layout, or one with no tag.
        if (!"layout/profile_mail_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileMailContactBinding(bindingComponent, view);
    }
}
