/*
 * Binds an incoming contact-card message: the sender's avatar, an optional sender name, an
 * included contact card layout and an included status/time layout. It has two inputs, the node
 * (dirty bit 1) and hideName (bit 2), and invalidateAll uses bit 4. executeBindings reads the
 * sender contact, listeners and message fields from the node and derives the name's visibility and
 * value from hideName. It then pushes the values to its own views and to both included bindings,
 * and flushes both.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.model.MsgStateTimeStyle;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageSendStatus;
import com.weldera.rush.core.XRushMessageStatus;

public class CardMsgContactInBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final SimpleDraweeView avatar;
    private final LinearLayout root;
    private final TextView nameView;
    private final LinearLayout contentContainer;
    private final LayoutMsgContactBinding contactBinding;
    private final LayoutMsgStateTimeBinding stateTimeBinding;
    private MessageNode node;
    private boolean hideName;
    private long dirtyFlags = -1L;

    public CardMsgContactInBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The six slots are 0 root, 1 avatar, 2 name, 3 content container, 4 the contact layout
        // and 5 the state/time layout.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.avatar = (SimpleDraweeView) bindings[1];
        this.avatar.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.contentContainer = (LinearLayout) bindings[3];
        this.contentContainer.setTag(null);
        this.contactBinding = (LayoutMsgContactBinding) bindings[4];
        this.stateTimeBinding = (LayoutMsgStateTimeBinding) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static CardMsgContactInBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/card_msg_contact_in_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new CardMsgContactInBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 marks full invalidation here because bits 1 and 2 belong to the two variables.
            // Every mask in executeBindings (5, 6, 7, 4) includes 4, so a full invalidation
            // refreshes everything.
            this.dirtyFlags = 4L;
        }
        this.contactBinding.invalidateAll();
        this.stateTimeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Either included binding having work makes this binding report pending.
        return this.contactBinding.hasPendingBindings() || this.stateTimeBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 44 is cast to boolean, so it must be a non-null Boolean; a null value throws when
            // it is unboxed.
            case 44:
                this.setHideName((boolean) variable);
                break;
            case 62:
                this.setNode((MessageNode) variable);
                break;
            default:
                variableSet = false;
                break;
        }

        return variableSet;
    }

    public void setNode(MessageNode node) {
        this.node = node;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    public void setHideName(boolean hideName) {
        this.hideName = hideName;
        synchronized (this) {
            // hideName uses its own bit, so changing it alone refreshes the name's visibility and
            // text without re-reading the node.
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int branch) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        long msgDate = 0L;
        int nameViewVisibility = 0;
        MessageNode senderName = null;
        XRushContact mainContent = null;
        OnClickListenerImpl nodeSenderContactOnAvatarClickAndroidViewViewOnClickListener = null;
        View.OnClickListener contactClickListener = null;
        View.OnLongClickListener longClickListener = null;
        XRushMessage mainContentAndroidDatabindingViewGoneMainContent = null;
        XRushMessageStatus messageStatus = null;
        XRushMessageSendStatus status = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass marks its bit again for the next one.
            this.dirtyFlags = 0L;
        }
        MessageNode node = this.node;
        // toLang holds the hideName value read for this pass.
        boolean toLang = this.hideName;

        // Node-derived values are read on a node change or a full invalidation. With a null node
        // they stay null, and the date stays 0.
        if ((dirtyFlags & 5L) != 0) {
            if (node != null) {
                mainContent = node.getSenderContact();
                if (clickListener == null) {
                    clickListener = new OnClickListenerImpl();
                }
                // The listener object is created once and re-pointed at the current node on each
                // pass.
                nodeSenderContactOnAvatarClickAndroidViewViewOnClickListener = clickListener.setNode(node);
                contactClickListener = node.getContactClickListener();
                longClickListener = node.getLongClickListener();
                mainContentAndroidDatabindingViewGoneMainContent = node.getMessage();
            }
            if (mainContentAndroidDatabindingViewGoneMainContent != null) {
                messageStatus = mainContentAndroidDatabindingViewGoneMainContent.mMessageStatus;
                msgDate = mainContentAndroidDatabindingViewGoneMainContent.mDate;
                status = mainContentAndroidDatabindingViewGoneMainContent.mMessageSendStatus;
            }
        }
        if ((dirtyFlags & 7L) != 0) {
            if ((dirtyFlags & 6L) != 0) {
                if (toLang) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }
            if ((dirtyFlags & 7L) != 0) {
                if (toLang) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }
            // hideName true gives 0 (VISIBLE) and false gives 8. For example, after
            // setHideName(true) the next pass shows the name view.
            if ((dirtyFlags & 6L) != 0) {
                if (toLang) {
                    nameViewVisibility = 0;
                } else {
                    nameViewVisibility = 8; // View.GONE
                }
            }
            // senderName is the node only when hideName is true; otherwise setSenderName receives
            // null.
            if ((dirtyFlags & 7L) != 0) {
                if (toLang) {
                    senderName = node;
                }
            }
        }
        if ((dirtyFlags & 5L) != 0) {
            // Avatar, contact card and status/time values are all refreshed together whenever the
            // node or the full-invalidation bit is set.
            this.avatar.setOnClickListener(nodeSenderContactOnAvatarClickAndroidViewViewOnClickListener);
            ContactBindingAdapter.setSenderAvatar(this.avatar, node);
            this.contactBinding.setClickListener(contactClickListener);
            this.contactBinding.setContact(mainContent);
            this.contactBinding.setLongClickListener(longClickListener);
            this.stateTimeBinding.setStatus(messageStatus);
            this.stateTimeBinding.setSendStatus(status);
            // The date is boxed for the Long-typed setter; a missing message yields 0.
            this.stateTimeBinding.setTimestamp(Long.valueOf(msgDate));
        }
        if ((dirtyFlags & 6L) != 0) {
            // Visibility is applied only when hideName or a full invalidation is pending, not on a
            // node change alone.
            this.nameView.setVisibility(nameViewVisibility);
        }
        if ((dirtyFlags & 7L) != 0) {
            // The name depends on both the node and hideName, so it is set on any of the three
            // bits.
            ContactBindingAdapter.setSenderName(this.nameView, senderName);
        }
        if ((dirtyFlags & 4L) != 0) {
            // The incoming style is fixed, so it is set only on a full invalidation.
            this.stateTimeBinding.setStyle(MsgStateTimeStyle.NORMAL_IN);
        }
        // Both included bindings are flushed after their setters, so they render their new values
        // in this same pass.
        this.contactBinding.executePendingBindings();
        this.stateTimeBinding.executePendingBindings();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Both includes sit in the content container (index 3) and fill slots 4 and 5.
        sIncludes.setIncludes(3, new String[]{"layout_msg_contact", "layout_msg_state_time"}, new int[]{4, 5}, new int[]{R.layout.layout_msg_contact, R.layout.layout_msg_state_time});
        sViewsWithIds = null;
    }
    private OnClickListenerImpl clickListener;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private MessageNode node;

        public OnClickListenerImpl setNode(MessageNode node) {
            this.node = node;
            // A null node makes this return null, which clears the avatar's handler instead of
            // attaching one with no node.
            return node == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.node.onAvatarClick(v);
        }
    }


}
