/*
 * Binds a MessageNode to a card holding a sender avatar and an included calendar-create frame.
 * setNode records the node under dirty bit 1, and invalidateAll records a full refresh under bit 2
 * and also invalidates the frame. executeBindings takes and clears the bits, sets the avatar's
 * click handler and image, and forwards the node to the frame through setMessageNode before
 * flushing it. The avatar's listener object is created on first need and then reused.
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

public class CardMsgCalenderCreateBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final SimpleDraweeView avatar;
    private final CardMsgCalendarCreateFrameBinding frameBinding;
    private final LinearLayout container;
    private MessageNode node;
    /**
     * The constructor's invalidateAll replaces this all-ones start value with 2 before any binding
     * pass.
     */
    private long dirtyFlags = -1L;

    public CardMsgCalenderCreateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root LinearLayout, slot 1 the avatar and slot 2 the included create frame,
        // as declared in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.avatar = (SimpleDraweeView) bindings[1];
        this.avatar.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.frameBinding = (CardMsgCalendarCreateFrameBinding) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static CardMsgCalenderCreateBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any root whose tag is not this layout's tag string, null included, by throwing.
        if (!"layout/card_msg_calender_create_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new CardMsgCalenderCreateBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-invalidation bit; the mask of 3 used for binding covers it, so an
            // earlier bit 1 needs no separate handling.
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
        // Falls through to the frame, so pending changes in either binding report true.
        return this.frameBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 62 is the only one handled and sets the node; other ids return false.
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
            // Taking the flags and resetting them in one locked step leaves bits set by a
            // concurrent setNode for the following pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MessageNode node = this.node;

        // The listener is prepared only when there is a node; otherwise the local stays null and
        // the avatar loses its handler below.
        if ((dirtyFlags & 3L) != 0 && node != null) {
            if (clickListener == null) {
                clickListener = new OnClickListenerImpl();
            }
            nodeOnAvatarClickAndroidViewViewOnClickListener = clickListener.setNode(node);
        }
        if ((dirtyFlags & 3L) != 0) {
            this.avatar.setOnClickListener(nodeOnAvatarClickAndroidViewViewOnClickListener);
            ContactBindingAdapter.setSenderAvatar(this.avatar, node);
            // The node reaches the frame through setMessageNode on both a node change and a full
            // invalidation.
            this.frameBinding.setMessageNode(node);
        }
        // Called every pass, so changes queued inside the frame are flushed even when this binding
        // had none.
        this.frameBinding.executePendingBindings();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The create frame is included under the root and placed in slot 2.
        sIncludes.setIncludes(0, new String[]{"card_msg_calendar_create_frame"}, new int[]{2}, new int[]{R.layout.card_msg_calendar_create_frame});
        sViewsWithIds = null;
    }
    private OnClickListenerImpl clickListener;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private MessageNode node;

        public OnClickListenerImpl setNode(MessageNode node) {
            this.node = node;
            // A null node yields a null listener, so a view never keeps a handler whose node is
            // null.
            return node == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.node.onAvatarClick(v);
        }
    }
}
