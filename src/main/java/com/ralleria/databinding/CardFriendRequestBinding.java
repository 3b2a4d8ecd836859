/*
 * Binds a swipeable friend-request card to one FriendRequestNode. setNode stores the node, marks
 * bit 0x1 and requests a rebind. executeBindings reads the request's sender name, e-mail and
 * status from the node and fills every view in one pass, since its only mask test is 0x3 (node or
 * full rebind). Three reusable click listeners forward clicks on the accept button, the actions
 * layout and the root layout to the node's onAcceptClick, onSwipeActionClick and onItemClick.
 * Whether the status equals ACCEPT sets both the accept button's enabled state and its label.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.AvatarBindingAdapter;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.bindingadapter.node.FriendRequestNode;
import com.weldera.rush.core.XRushFriendRequest;
import com.weldera.rush.core.XRushFriendRequestStatus;

public class CardFriendRequestBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView acceptButton;
    public final SimpleDraweeView avatar;
    private final SwipeLayout swipeLayout;
    private final FrameLayout actionsLayout;
    private final TextView nameView;
    private final TextView emailView;
    private final TextView statusView;
    public final RelativeLayout rootLayout;
    private FriendRequestNode node;
    /**
     * Each listener is created once, on the first pass with a node, and re-pointed at each later
     * node rather than replaced.
     */
    private OnClickListenerImpl actionListener;
    private OnClickListenerImpl1 itemClickListener;
    private OnClickListenerImpl2 deleteListener;


    public CardFriendRequestBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Maps eight views; index 0 is the SwipeLayout root, 1 the actions layout, 2 the row's
        // content root and 7 the accept button.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.acceptButton = (TextView) bindings[7];
        this.acceptButton.setTag(null);
        this.avatar = (SimpleDraweeView) bindings[3];
        this.avatar.setTag(null);
        this.swipeLayout = (SwipeLayout) bindings[0];
        this.swipeLayout.setTag(null);
        this.actionsLayout = (FrameLayout) bindings[1];
        this.actionsLayout.setTag(null);
        this.nameView = (TextView) bindings[4];
        this.nameView.setTag(null);
        this.emailView = (TextView) bindings[5];
        this.emailView.setTag(null);
        this.statusView = (TextView) bindings[6];
        this.statusView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[2];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything for binding so the first pass fills all eight views.
        invalidateAll();
    }
    // Bit 0x1 marks the node, 0x2 a full rebind.
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
        case 30:
            setNode((FriendRequestNode) variable);
            break;
        default:
            variableSet = false;
        }
        return variableSet;
    }

    public void setNode(FriendRequestNode node) {
        this.node = node;
        synchronized (this) {
            dirtyFlags |= 0x1L;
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
        // Snapshots and clears the mask under the lock so a setNode during this pass schedules
        // another one rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final FriendRequestNode cNode = node;
        OnClickListenerImpl cNodeActionListener = null;
        XRushFriendRequest nodeFriendRequest = null;
        OnClickListenerImpl1 cNodeItemClickListener = null;
        OnClickListenerImpl2 cNodeDeleteListener = null;
        String nodeGetFriendRequestFromName = null;
        String nodeGetFriendRequestFromEmail = null;
        String acceptButtonText = null;
        boolean nodeGetFriendRequestGetStatusEqualsComWelderaRushCoreXRushFriendRequestStatusACCEPTNodeGetFriendRequestStatusComWelderaRushCoreXRushFriendRequestStatusACCEPT = false;
        // Every view depends on the node alone, so one test for node or full rebind covers them
        // all.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null node the listeners and the request stay null, and the writes below then
            // clear each view's text and click handler.
            if (cNode != null) {
                if (actionListener == null) {
                    actionListener = new OnClickListenerImpl();
                }
                // setValue hands back the listener itself for a non-null node, so the same
                // instance now forwards to whichever node this card shows.
                cNodeActionListener = actionListener.setValue(cNode);
                nodeFriendRequest = cNode.getFriendRequest();
                if (itemClickListener == null) {
                    itemClickListener = new OnClickListenerImpl1();
                }
                cNodeItemClickListener = itemClickListener.setValue(cNode);
                if (deleteListener == null) {
                    deleteListener = new OnClickListenerImpl2();
                }
                cNodeDeleteListener = deleteListener.setValue(cNode);
            }
            XRushFriendRequestStatus nodeGetFriendRequestStatus = null;
            if (nodeFriendRequest != null) {
                nodeGetFriendRequestFromEmail = nodeFriendRequest.mFromEmail;
                nodeGetFriendRequestFromName = nodeFriendRequest.mFromName;
                nodeGetFriendRequestStatus = nodeFriendRequest.mStatus;
            }
            // Example: status ACCEPT gives enabled false and the contacts_added text; any other
            // status, or no request at all, gives enabled true and contacts_accept.
            nodeGetFriendRequestGetStatusEqualsComWelderaRushCoreXRushFriendRequestStatusACCEPTNodeGetFriendRequestStatusComWelderaRushCoreXRushFriendRequestStatusACCEPT = nodeGetFriendRequestStatus != XRushFriendRequestStatus.ACCEPT;
            boolean nodeGetFriendRequestGetStatusEqualsComWelderaRushCoreXRushFriendRequestStatusACCEPT = nodeGetFriendRequestStatus == XRushFriendRequestStatus.ACCEPT;
            if ((dirtyFlags & 0x3L) != 0) {
                if (nodeGetFriendRequestGetStatusEqualsComWelderaRushCoreXRushFriendRequestStatusACCEPT) {
                    // These bits live only in the local copy and record which label branch
                    // applies.
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            acceptButtonText = nodeGetFriendRequestGetStatusEqualsComWelderaRushCoreXRushFriendRequestStatusACCEPT ? getRoot().getResources().getString(R.string.contacts_added) : getRoot().getResources().getString(R.string.contacts_accept);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All writes share the 0x3 test, so the button state, texts, avatar, status and all
            // three click handlers change together.
            this.acceptButton.setEnabled(nodeGetFriendRequestGetStatusEqualsComWelderaRushCoreXRushFriendRequestStatusACCEPTNodeGetFriendRequestStatusComWelderaRushCoreXRushFriendRequestStatusACCEPT);
            this.acceptButton.setOnClickListener(cNodeActionListener);
            this.acceptButton.setText(acceptButtonText);
            AvatarBindingAdapter.bindFriendRequestAvatar(this.avatar, nodeFriendRequest);
            this.actionsLayout.setOnClickListener(cNodeDeleteListener);
            this.nameView.setText(nodeGetFriendRequestFromName);
            this.emailView.setText(nodeGetFriendRequestFromEmail);
            ContactBindingAdapter.bindFriendRequest(this.statusView, nodeFriendRequest);
            this.rootLayout.setOnClickListener(cNodeItemClickListener);
        }
    }

    public static CardFriendRequestBinding bind(View viewRoot, DataBindingComponent component) {
        // Rejects a root whose tag is not this layout's, throwing a RuntimeException that names
        // the tag found.
        if (!"layout/card_friend_request_0".equals(viewRoot.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + viewRoot.getTag());
        }
        return new CardFriendRequestBinding(component, viewRoot);
    }
    /**
     * Sends clicks to the node's onSwipeActionClick; set on the actions layout.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private FriendRequestNode value;
        /**
         * Returns null for a null node, so the bound view gets no listener at all.
         */
        public OnClickListenerImpl2 setValue(FriendRequestNode value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onSwipeActionClick(view);
        }
    }
    /**
     * Sends clicks to the node's onItemClick; set on the root layout.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private FriendRequestNode value;
        public OnClickListenerImpl1 setValue(FriendRequestNode value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onItemClick(view);
        }
    }
    /**
     * Sends clicks to the node's onAcceptClick; set on the accept button.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        private FriendRequestNode value;
        public OnClickListenerImpl setValue(FriendRequestNode value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onAcceptClick(view);
        }
    }
}
