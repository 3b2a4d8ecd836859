/*
 * Binds an outgoing contact-card message: the sender's avatar, a status icon shown only for failed
 * sends, an included contact card layout and an included status/time layout. setNode sets bit 1
 * and invalidateAll sets bit 2. executeBindings reads the sender contact, listeners and message
 * fields from the node and derives the status icon's visibility from the send status. It then
 * applies the values and flushes both included bindings. Two reusable listener objects route
 * avatar clicks to onAvatarClick and status-icon clicks to onFailedClick.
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

public class CardMsgContactOutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final SimpleDraweeView avatar;
    private final LinearLayout root;
    private final TextView statusIcon;
    private final LinearLayout contentContainer;
    private final LayoutMsgContactBinding contactBinding;
    private final LayoutMsgStateTimeBinding stateTimeBinding;
    private MessageNode node;
    private long dirtyFlags = -1L;

    public CardMsgContactOutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot order here is 0 root, 1 status icon, 2 content container, 3 avatar, 4 contact
        // layout and 5 state/time layout.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.avatar = (SimpleDraweeView) bindings[3];
        this.avatar.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.statusIcon = (TextView) bindings[1];
        this.statusIcon.setTag(null);
        this.contentContainer = (LinearLayout) bindings[2];
        this.contentContainer.setTag(null);
        this.contactBinding = (LayoutMsgContactBinding) bindings[4];
        this.stateTimeBinding = (LayoutMsgStateTimeBinding) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static CardMsgContactOutBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/card_msg_contact_out_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new CardMsgContactOutBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces a full refresh, including the fixed outgoing style; the node mask of 3
            // also covers it.
            this.dirtyFlags = 2L;
        }
        this.contactBinding.invalidateAll();
        this.stateTimeBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in either included binding makes this binding report pending.
        return this.contactBinding.hasPendingBindings() || this.stateTimeBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 62 is the only variable handled; any other returns false.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int branch) {
        return false;
    }

    @Override
    protected void executeBindings() {
        int statusIconVisibility = 0;
        XRushContact senderContact = null;
        OnClickListenerImpl1 statusIconAndroidViewViewOnClickListener = null;
        OnClickListenerImpl contentClickListenerAndroidViewViewOnClickListener = null;
        long mainContentAndroidDatabindingViewGoneTimestamp = 0L;
        View.OnClickListener contactClickListener = null;
        View.OnLongClickListener longClickListener = null;
        XRushMessage message = null;
        XRushMessageStatus mainContent = null;
        XRushMessageSendStatus status = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are taken and cleared under the lock, so bits set by setNode during this
            // pass carry over to the next.
            this.dirtyFlags = 0L;
        }
        MessageNode node = this.node;

        // On a node change or full invalidation every node-derived value is re-read. A null node
        // leaves the listeners and values null and the date 0.
        if ((dirtyFlags & 3L) != 0) {
            if (node != null) {
                senderContact = node.getSenderContact();
                if (contentClickListener == null) {
                    contentClickListener = new OnClickListenerImpl();
                }
                // Each of the two listener objects is created on first use and re-pointed at the
                // current node on every pass.
                contentClickListenerAndroidViewViewOnClickListener = contentClickListener.setNode(node);
                contactClickListener = node.getContactClickListener();
                message = node.getMessage();
                if (statusClickListener == null) {
                    statusClickListener = new OnClickListenerImpl1();
                }
                statusIconAndroidViewViewOnClickListener = statusClickListener.setNode(node);
                longClickListener = node.getLongClickListener();
            }
            if (message != null) {
                status = message.mMessageSendStatus;
                mainContentAndroidDatabindingViewGoneTimestamp = message.mDate;
                mainContent = message.mMessageStatus;
            }
            // This is 1 only when the send status is FAILED. A null message leaves status null,
            // which gives 0.
            int FlagFalSeed = status == XRushMessageSendStatus.FAILED ? 1 : 0;
            if ((dirtyFlags & 3L) != 0) {
                if (FlagFalSeed != 0) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            // For example, FAILED gives visibility 0, so the icon is visible. Any other status, or
            // none, gives 4, which hides the icon but keeps its space in the layout.
            if (FlagFalSeed != 0) {
                statusIconVisibility = 0;
            } else {
                statusIconVisibility = 4; // View.INVISIBLE
            }
        }
        if ((dirtyFlags & 3L) != 0) {
            this.avatar.setOnClickListener(contentClickListenerAndroidViewViewOnClickListener);
            ContactBindingAdapter.setSenderAvatar(this.avatar, node);
            // The status icon's listener goes to onFailedClick and is cleared when there is no
            // node.
            this.statusIcon.setOnClickListener(statusIconAndroidViewViewOnClickListener);
            this.statusIcon.setVisibility(statusIconVisibility);
            this.contactBinding.setClickListener(contactClickListener);
            this.contactBinding.setContact(senderContact);
            this.contactBinding.setLongClickListener(longClickListener);
            this.stateTimeBinding.setStatus(mainContent);
            this.stateTimeBinding.setSendStatus(status);
            // The date is boxed for the Long-typed setter.
            this.stateTimeBinding.setTimestamp(Long.valueOf(mainContentAndroidDatabindingViewGoneTimestamp));
        }
        if ((dirtyFlags & 2L) != 0) {
            // The outgoing style is fixed, so it is set only on a full invalidation.
            this.stateTimeBinding.setStyle(MsgStateTimeStyle.NORMAL_OUT);
        }
        // Flushing both includes after their setters applies the contact and status/time values in
        // this pass.
        this.contactBinding.executePendingBindings();
        this.stateTimeBinding.executePendingBindings();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Both includes sit in the content container (index 2) and take slots 4 and 5.
        sIncludes.setIncludes(2, new String[]{"layout_msg_contact", "layout_msg_state_time"}, new int[]{4, 5}, new int[]{R.layout.layout_msg_contact, R.layout.layout_msg_state_time});
        sViewsWithIds = null;
    }
    /**
     * Created on first use and reused; this one handles the avatar.
     */
    private OnClickListenerImpl contentClickListener;
    /**
     * Created on first use and reused; this one handles the status icon.
     */
    private OnClickListenerImpl1 statusClickListener;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private MessageNode node;

        public OnClickListenerImpl setNode(MessageNode node) {
            this.node = node;
            // A null node gives a null listener, which clears the avatar's handler.
            return node == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.node.onAvatarClick(v);
        }
    }


    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private MessageNode node;

        public OnClickListenerImpl1 setNode(MessageNode node) {
            this.node = node;
            // Same null rule as the avatar listener: no node means no status-icon handler.
            return node == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // Clicks on the status icon go to the node's failed-send handler.
            this.node.onFailedClick(v);
        }
    }
}
