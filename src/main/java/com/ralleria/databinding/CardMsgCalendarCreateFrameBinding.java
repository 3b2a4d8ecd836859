/*
 * Binds a calendar task card from a single MessageNode. The message's task supplies the owner's
 * avatar and name, the title, the date range and an optional note, and the message date goes to an
 * included time layout. setMessageNode sets bit 0x1 and requests a rebind; invalidateAll sets 0x2,
 * which also reapplies the fixed time style. executeBindings clears the bits under the lock, walks
 * from node to message to task with a null check at each step, and pushes the results to the
 * views. A click anywhere on the card container runs the node's task click listener.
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

public class CardMsgCalendarCreateFrameBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(8);
        // The container at binding index 0 hosts the time layout, whose binding lands in slot 6.
        includedLayouts.setIncludes(0,
            new String[] {"layout_msg_time"},
            new int[] {6},
            new int[] {R.layout.layout_msg_time});
        viewsWithIds = new SparseIntArray();
        // The calendar icon is found by its id into slot 7 and is exposed as a field, but no value
        // is bound to it.
        viewsWithIds.put(R.id.calendar_icon, 7);
    }
    private final LinearLayout container;
    private final TextView nameView;
    private final TextView noteView;
    private final TextView taskView;
    private final TextView titleView;
    public final SimpleDraweeView avatar;
    public final ImageView calendarIcon;
    private final LayoutMsgTimeBinding timeLayout;
    private MessageNode messageNode;

    /**
     * Bits: 0x1 node and 0x2 full refresh. 0x4 and 0x8 are set only inside executeBindings, to
     * record the note's branch.
     */
    private long dirtyFlags = -1L;

    public CardMsgCalendarCreateFrameBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds);
        this.avatar = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.avatar.setTag(null);
        this.calendarIcon = (android.widget.ImageView) bindings[7];
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.timeLayout = (com.ralleria.databinding.LayoutMsgTimeBinding) bindings[6];
        this.nameView = (android.widget.TextView) bindings[2];
        this.nameView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        this.taskView = (android.widget.TextView) bindings[4];
        this.taskView.setTag(null);
        this.noteView = (android.widget.TextView) bindings[5];
        this.noteView.setTag(null);
        setRootTag(root);
        // A new binding starts fully dirty, so every view is filled on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is also inside the 0x3 mask, so a full refresh rebinds every node-derived view
            // as well as the style.
            dirtyFlags = 0x2L;
        }
        timeLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included time layout also counts, because it is run at the end of
        // executeBindings.
        if (timeLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 62 :
                setMessageNode((com.ralleria.ui.bindingadapter.node.MessageNode) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setMessageNode(MessageNode messageNode) {
        this.messageNode = messageNode;
        synchronized(this) {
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
        // Snapshot and clear the flags under the lock, so a setter called during the update
        // triggers another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults stay when any link in the chain is null: null contact and texts, date 0,
        // no click listener and a visible note.
        XRushContact taskOwnerContact = null;
        String taskNote = null;
        MessageNode messageNode = this.messageNode;
        long messageDate = 0;
        String taskTitle = null;
        View.OnClickListener messageNodeTaskClickListener = null;
        XRushTask rushTask = null;
        int noteVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            XRushMessage message;
            if (messageNode != null) {
                message = messageNode.getMessage();
                // The task click listener comes from the node, not from the message, so it is set
                // even when the message is null.
                messageNodeTaskClickListener = messageNode.getTaskClickListener();
            } else {
                message = null;
            }
            if (message != null) {
                messageDate = message.mDate;
                rushTask = message.mRushTask;
            }
            if (rushTask != null) {
                taskOwnerContact = rushTask.mOwnerContact;
                taskNote = rushTask.mNote;
                taskTitle = rushTask.mTitle;
            }
            boolean taskNoteEmpty;
            // A null note counts as not empty, so the note view stays VISIBLE with null text. Only
            // an empty string hides it (GONE).
            if (taskNote != null) {
                taskNoteEmpty = taskNote.isEmpty();
            }
            else {
                taskNoteEmpty = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (taskNoteEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            noteVisibility = taskNoteEmpty ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Every view is written in one block, because all of them depend on the single node
            // input.
            ContactBindingAdapter.setContactAvatar(this.avatar, taskOwnerContact);
            this.container.setOnClickListener(messageNodeTaskClickListener);
            this.timeLayout.setTimestamp(Long.valueOf(messageDate));
            ContactBindingAdapter.setContactName(this.nameView, taskOwnerContact);
            this.titleView.setText(taskTitle);
            // The adapter receives the whole task, null included, and formats the range itself.
            CalendarBindingAdapter.setTaskDateRange(this.taskView, rushTask);
            this.noteView.setText(taskNote);
            this.noteView.setVisibility(noteVisibility);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The style never changes, so it is set only on a full refresh.
            this.timeLayout.setStyle(MsgStateTimeStyle.NORMAL_IN);
        }
        // Runs the time layout's pending bindings now, so the timestamp and style appear in the
        // same pass.
        this.timeLayout.executePendingBindings();
    }
    /**
     * Accepts only a root view tagged for this layout; any other tag, null included, throws
     * RuntimeException.
     */
    public static CardMsgCalendarCreateFrameBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/card_msg_calendar_create_frame_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMsgCalendarCreateFrameBinding(bindingComponent, view);
    }
}
