/*
 * Binds a MessageNode to a calendar task frame showing the owner's avatar and name, the task
 * title, a calendar date and the message time (through an included time layout), with a click
 * handler on the whole frame. executeBindings follows the chain from node to message to task to
 * owner contact, and a null at any step leaves the later values null or zero. setNode sets bit 1
 * and invalidateAll sets bit 2. Node data is applied on either bit, while the time layout's fixed
 * style is applied only on bit 2.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.CalendarBindingAdapter;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.model.MsgStateTimeStyle;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushTask;

public class CardMsgCalendarOperationFrameBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final SimpleDraweeView avatar;
    public final ImageView calendarIcon;
    private final LinearLayout root;
    private final LayoutMsgTimeBinding msgTimeBinding;
    private final TextView titleView;
    private final TextView ownerView;
    private final TextView dateView;
    private MessageNode node;
    private long dirtyFlags = -1L;

    public CardMsgCalendarOperationFrameBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The seven slots are 0 root, 1 title, 2 avatar, 3 owner name, 4 date, 5 the included time
        // layout and 6 the calendar icon. The icon is found by its id through sViewsWithIds and is
        // the only view whose tag is left untouched.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.avatar = (SimpleDraweeView) bindings[2];
        this.avatar.setTag(null);
        this.calendarIcon = (ImageView) bindings[6];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.msgTimeBinding = (LayoutMsgTimeBinding) bindings[5];
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.ownerView = (TextView) bindings[3];
        this.ownerView.setTag(null);
        this.dateView = (TextView) bindings[4];
        this.dateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static CardMsgCalendarOperationFrameBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/card_msg_calendar_operation_frame_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new CardMsgCalendarOperationFrameBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 makes the next pass apply both the node data and the style, because both
            // masks (3 and 2) include bit 2.
            this.dirtyFlags = 2L;
        }
        this.msgTimeBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // A frame with clean flags still reports pending work while its included time binding has
        // changes.
        return this.msgTimeBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 62 is the only variable accepted; other ids return false.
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
        // These defaults are what the views receive when the node, message or task is missing:
        // time 0, and a null title, contact and listener.
        long msgDate = 0L;
        long dirtyFlags = 0L;
        String rushTaskTitle = null;
        XRushContact contact = null;
        View.OnClickListener nodeTaskClickListenerAndroidViewViewOnClickListener = null;
        XRushTask rushTask = null;
        XRushMessage message = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MessageNode node = this.node;

        // For example, if a node's message has no task, msgDate still comes from the message, but
        // the title and contact stay null. setText then gets null, and the avatar and name
        // adapters get a null contact.
        if ((dirtyFlags & 3L) != 0) {
            if (node != null) {
                message = node.getMessage();
                // The frame's click handler comes straight from the node, so a null node clears
                // it.
                nodeTaskClickListenerAndroidViewViewOnClickListener = node.getTaskClickListener();
            }
            if (message != null) {
                msgDate = message.mDate;
                rushTask = message.mRushTask;
            }
            if (rushTask != null) {
                contact = rushTask.mOwnerContact;
                rushTaskTitle = rushTask.mTitle;
            }
        }
        if ((3L & dirtyFlags) != 0) {
            ContactBindingAdapter.setContactAvatar(this.avatar, contact);
            this.root.setOnClickListener(nodeTaskClickListenerAndroidViewViewOnClickListener);
            // The primitive date is boxed because the time binding's setter takes a Long.
            this.msgTimeBinding.setTimestamp(Long.valueOf(msgDate));
            this.titleView.setText(rushTaskTitle);
            ContactBindingAdapter.setContactName(this.ownerView, contact);
            // The date adapter gets the whole node, not the task, so it can read whatever it needs
            // from it.
            CalendarBindingAdapter.setCalendarDate(this.dateView, node);
        }
        if ((2L & dirtyFlags) != 0) {
            // The style never changes with the node, so it is set only on a full invalidation and
            // not on every setNode.
            this.msgTimeBinding.setStyle(MsgStateTimeStyle.NORMAL_IN);
        }
        // Flushes the time binding after its setters, so timestamp and style render in the same
        // pass.
        this.msgTimeBinding.executePendingBindings();
    }

    static {
        sIncludes = new IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"layout_msg_time"}, new int[]{5}, new int[]{R.layout.layout_msg_time});
        sViewsWithIds = new SparseIntArray();
        // The calendar icon has no binding expression and is reached only by id, in slot 6.
        sViewsWithIds.put(R.id.calendar_icon, 6);
    }
}
