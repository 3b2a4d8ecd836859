/*
 * Binds a MessageNode to a card made of a sender avatar and an included calendar-operation frame.
 * setNode stores the node and sets dirty bit 1, and invalidateAll sets bit 2 and also invalidates
 * the frame. After requestRebind, executeBindings takes and clears those bits, wires the avatar's
 * click handler and image, and hands the node to the frame before flushing it. A single
 * click-listener object is created on first need and reused on later passes.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.bindingadapter.node.MessageNode;

public class CardMsgCalendarOperationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final SimpleDraweeView avatar;
    private final CardMsgCalendarOperationFrameBinding frameBinding;
    private final LinearLayout container;
    private MessageNode node;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call overwrites it with 2, so
     * the first pass takes the full-invalidation path.
     */
    private long dirtyFlags = -1L;

    public CardMsgCalendarOperationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The three slots match the include table in the static block: 0 is the root LinearLayout,
        // 1 the avatar and 2 the included frame's binding.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.avatar = (SimpleDraweeView) bindings[1];
        this.avatar.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.frameBinding = (CardMsgCalendarOperationFrameBinding) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static CardMsgCalendarOperationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's exact tag is accepted; any other tag, null included,
        // throws rather than binding to a different view tree.
        if (!"layout/card_msg_calendar_operation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new CardMsgCalendarOperationBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means full invalidation; assigning rather than OR-ing is enough because every
            // mask in executeBindings (3) also covers bit 1.
            this.dirtyFlags = 2L;
        }
        this.frameBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the included frame counts as pending here too, so one check covers both
        // bindings.
        return this.frameBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 62 is accepted, and it is treated as the node; any other id returns false to
            // report that nothing was set.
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
        OnClickListenerImpl nodeOnAvatarClickAndroidViewViewOnClickListener = null;

        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the flags under the lock means a setNode that arrives during
            // this pass sets bit 1 again for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MessageNode node = this.node;

        // With a null node the listener stays null, so the avatar's handler is cleared and onClick
        // is never reached without a node.
        if ((dirtyFlags & 3L) != 0 && node != null) {
            if (clickListener == null) {
                clickListener = new OnClickListenerImpl();
            }
            nodeOnAvatarClickAndroidViewViewOnClickListener = clickListener.setNode(node);
        }
        if ((dirtyFlags & 3L) != 0) {
            this.avatar.setOnClickListener(nodeOnAvatarClickAndroidViewViewOnClickListener);
            ContactBindingAdapter.setSenderAvatar(this.avatar, node);
            // The node is passed down on both a node change and a full invalidation, so the frame
            // sees the same node as the avatar.
            this.frameBinding.setNode(node);
        }
        // Runs even when no bit was set, so any change pending in the frame itself is also applied
        // in this pass.
        this.frameBinding.executePendingBindings();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The frame layout is included under the root (index 0) and lands in binding slot 2.
        sIncludes.setIncludes(0, new String[]{"card_msg_calendar_operation_frame"}, new int[]{2}, new int[]{R.layout.card_msg_calendar_operation_frame});
        sViewsWithIds = null;
    }
    private OnClickListenerImpl clickListener;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private MessageNode node;

        public OnClickListenerImpl setNode(MessageNode node) {
            this.node = node;
            // Returning null for a null node lets the caller pass the result straight to
            // setOnClickListener, which clears the handler.
            return node == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.node.onAvatarClick(v);
        }
    }


}
