/*
 * Binds a friend-request row with an avatar image, a sender name and a sender email, and forwards
 * a tap on the avatar to the node's showAvatar. A caller sets the node through
 * setFriendRequestNode or setVariable, which sets a dirty bit and asks for a rebind.
 * executeBindings later takes and clears the dirty bits under the object's lock, reads the request
 * from the node and pushes the values into the views. The node, the cached click listener and the
 * dirty bits are the state these calls share. The accept button is located by id and exposed, but
 * nothing is bound to it here.
 */
package com.ralleria.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.ralleria.R;

public class ProfileFriendRequestBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // accept_btn has no bound value, so mapBindings finds it by resource id and stores it at
        // slot 4 of the array it returns.
        viewsWithIds.put(R.id.accept_btn, 4);
    }
    // views
    public final android.widget.TextView acceptButton;
    public final com.facebook.drawee.view.SimpleDraweeView avatarView;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    // variables
    private com.ralleria.ui.bindingadapter.node.FriendRequestNode mFriendRequestNode;
    private OnClickListenerImpl mNodeShowAvatarAndroidViewViewOnClickListener;
    // bit 0x1: variable changed, bit 0x2: everything invalidated
    private long mDirtyFlags = -1L;

    public ProfileFriendRequestBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are five slots: 0 to 3 hold tag-located views and 4 holds the accept button, which
        // is located by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        this.acceptButton = (android.widget.TextView) bindings[4];
        this.avatarView = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        // Clears the placeholder tag once the view has been located; the accept button keeps its
        // tag because it was found by id.
        this.avatarView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the views are filled even if no node is ever set; with a
        // null node they get null text and no listener.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, since the 0x3 mask in executeBindings treats a full
                // invalidation and a variable change the same way.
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
            // Only variable id 30 is accepted; any other id leaves the binding unchanged and
            // returns false.
            case 30 :
                setFriendRequestNode((com.ralleria.ui.bindingadapter.node.FriendRequestNode) variable);
                return true;
        }
        return false;
    }

    public void setFriendRequestNode(com.ralleria.ui.bindingadapter.node.FriendRequestNode FriendRequestNode) {
        // The field is written outside the lock; only the dirty bits are guarded by it.
        this.mFriendRequestNode = FriendRequestNode;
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
            // Clearing inside the same lock means a setter running during this pass sets a fresh
            // bit and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String nodeFriendRequestFromEmail = null;
        com.weldera.rush.core.XRushFriendRequest nodeFriendRequest = null;
        android.view.View.OnClickListener nodeShowAvatarAndroidViewViewOnClickListener = null;
        java.lang.String nodeFriendRequestFromName = null;
        com.ralleria.ui.bindingadapter.node.FriendRequestNode friendRequestNode = mFriendRequestNode;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null node every local stays null, so the avatar loses its listener and
                // both texts are set to null.
                if (friendRequestNode != null) {
                    // read friendRequestNode.friendRequest
                    nodeFriendRequest = friendRequestNode.getFriendRequest();
                    // read friendRequestNode::showAvatar(android.view.View)
                    if (mNodeShowAvatarAndroidViewViewOnClickListener == null) {
                        mNodeShowAvatarAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // One listener instance is reused across rebinds and retargeted at the current
                    // node rather than allocated each time.
                    mNodeShowAvatarAndroidViewViewOnClickListener.setNode(friendRequestNode);
                    nodeShowAvatarAndroidViewViewOnClickListener = mNodeShowAvatarAndroidViewViewOnClickListener;
                }
                if (nodeFriendRequest != null) {
                    // read friendRequestNode.friendRequest.fromEmail
                    nodeFriendRequestFromEmail = nodeFriendRequest.mFromEmail;
                    // read friendRequestNode.friendRequest.fromName
                    nodeFriendRequestFromName = nodeFriendRequest.mFromName;
                }
        }
        // Both dirty bits fall under mask 0x3, so a node change and a full invalidation refresh
        // the same four properties.
        if ((dirtyFlags & 0x3L) != 0) {
                this.avatarView.setOnClickListener(nodeShowAvatarAndroidViewViewOnClickListener);
                com.ralleria.ui.bindingadapter.AvatarBindingAdapter.setFriendRequestAvatar(this.avatarView, nodeFriendRequest);
                this.mboundView2.setText(nodeFriendRequestFromName);
                this.mboundView3.setText(nodeFriendRequestFromEmail);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralleria.ui.bindingadapter.node.FriendRequestNode value;
        public OnClickListenerImpl setNode(com.ralleria.ui.bindingadapter.node.FriendRequestNode value) {
            this.value = value;
            // Returns null for a null node; this binding ignores the result and calls it only with
            // a non-null node.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Delegates to the node captured by the last setNode; the listener reaches the view
            // only after a non-null node was set.
            this.value.showAvatar(arg0); 
        }
    }

    public static ProfileFriendRequestBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag; a view with no tag compares unequal, and the
        // message then shows "null".
        if (!"layout/profile_friend_request_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileFriendRequestBinding(bindingComponent, view);
    }
}
