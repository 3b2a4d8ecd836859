/*
 * Binds a swipeable calendar card to a CalendarNode and two Boolean flags, swipe-enabled and
 * dimmed. Each setter stores its value, sets one bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears the flags under the same lock and pushes into the views
 * only the values whose bits are set, using masks that also include the invalidateAll bit. Clicks
 * go through two small listener classes; each is cached once per binding and pointed at the
 * current node on every rebind. Instances come from bind, which first checks the root view's
 * layout tag.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.CalendarBindingAdapter;
import com.ralleria.ui.bindingadapter.node.CalendarNode;
import com.ralleria.ui.widget.CalendarAvatarLayout;
import com.weldera.rush.core.XRushTask;

public class CardCalendarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * content_layout is registered here by view id with binding index 8, so mapBindings finds it
     * by id while the other views are found by their binding tags; that is why contentLayout is
     * the one view whose tag is not cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CalendarAvatarLayout avatarLayout;
    public final TextView noteView;
    public final TextView statusView;
    public final TextView titleView;
    public final LinearLayout actionLayout;
    public final LinearLayout contentLayout;
    private final SwipeLayout mboundView0;
    private final FrameLayout mboundView1;
    private final ImageView mboundView3;
    /**
     * Created on first use in executeBindings and kept for the life of the binding; later rebinds
     * only swap the node it forwards to.
     */
    private OnClickListenerImpl mOldNodeOnDeleteClickAndroidViewViewOnClickListener;
    private Boolean mSwipeEnabled;
    private OnClickListenerImpl1 mNodeOnDetailClickAndroidViewViewOnClickListener;
    private CalendarNode mNode;
    private Boolean mDimmed;
    // dirty flag
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.content_layout, 8);
    }

    public CardCalendarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a 9-slot array indexed by binding index; each cast below must match the view type
        // at that index or the constructor fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.avatarLayout = (CalendarAvatarLayout) bindings[7];
        this.avatarLayout.setTag(null);
        this.noteView = (TextView) bindings[6];
        this.noteView.setTag(null);
        this.statusView = (TextView) bindings[5];
        this.statusView.setTag(null);
        this.titleView = (TextView) bindings[4];
        this.titleView.setTag(null);
        this.actionLayout = (LinearLayout) bindings[2];
        this.actionLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[8];
        this.mboundView0 = (SwipeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Runs last so the first executeBindings pushes every value, including the null defaults,
        // into views that are already assigned.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 means rebind everything: the masks in executeBindings (0xe, 0xa, 0x9) all
            // contain it. The setters use 0x1 for swipeEnabled, 0x2 for the node and 0x4 for
            // dimmed.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true after any setter or invalidateAll until executeBindings resets the flags
            // to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes each known variable id to its typed setter; a value of the wrong type throws
        // ClassCastException in the cast, and an unknown id returns false.
        switch (variableId) {
            case 72:
                setCalendarNode(((CalendarNode) variable));
                return true;
            case 18:
                setSwipeEnabled(((Boolean) variable));
                return true;
            case 43:
                setDimmed(((Boolean) variable));
                return true;
            default:
        }

        return false;
    }

    public void setSwipeEnabled(Boolean SwipeEnabled) {
        // Only the flag update is synchronized; requestRebind defers the view work, so several
        // setters in a row lead to one pass.
        this.mSwipeEnabled = SwipeEnabled;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setCalendarNode(CalendarNode CalendarNode) {
        this.mNode = CalendarNode;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public void setDimmed(Boolean Dimmed) {
        this.mDimmed = Dimmed;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a setter called during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String nodeTaskMTitle = null;
        String nodeTaskNote = null;
        int nodeTaskNoteVisibility = 0;
        Boolean swipeEnabled = mSwipeEnabled;
        OnClickListenerImpl nodeOnDeleteClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 nodeOnDetailClickAndroidViewViewOnClickListener1 = null;
        CalendarNode node = mNode;
        XRushTask nodeTask = null;
        Boolean dimmed = mDimmed;

        // Mask 0xe covers node, dimmed and invalidateAll; the inner 0xa check narrows to node
        // changes. A dimmed-only change (0x4) therefore skips re-reading the node and only reaches
        // setSavedIndicator below.
        if ((dirtyFlags & 0xeL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {

                // With a null node both listeners and all task values stay null, so the views
                // below get null text and no click listeners.
                if (node != null) {
                    // read node.onDeleteClick()
                    nodeOnDeleteClickAndroidViewViewOnClickListener = (mOldNodeOnDeleteClickAndroidViewViewOnClickListener == null ? (mOldNodeOnDeleteClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOldNodeOnDeleteClickAndroidViewViewOnClickListener).setNode(node);
                    // read node.onDetailClick()
                    nodeOnDetailClickAndroidViewViewOnClickListener1 = (mNodeOnDetailClickAndroidViewViewOnClickListener == null ? (mNodeOnDetailClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mNodeOnDetailClickAndroidViewViewOnClickListener).setNode(node);
                    // read node.task
                    nodeTask = node.getTask();
                }

                if (nodeTask != null) {
                    // read node.task.mTitle
                    nodeTaskMTitle = nodeTask.mTitle;
                    // read node.task.mNote
                    nodeTaskNote = nodeTask.mNote;
                }

                boolean nodeTaskNoteIsEmpty;
                // A null note counts as not empty: a note of "" gives GONE, but a null note, or no
                // task at all, leaves noteView VISIBLE with null text.
                if (nodeTaskNote != null) {
                    // read node.task.mNote.isEmpty()
                    nodeTaskNoteIsEmpty = nodeTaskNote.isEmpty();
                } else {
                    nodeTaskNoteIsEmpty = false;
                }

                if ((dirtyFlags & 0xaL) != 0) {
                    if (nodeTaskNoteIsEmpty) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // read node.task.mNote.isEmpty() ? View.GONE : View.VISIBLE
                nodeTaskNoteVisibility = nodeTaskNoteIsEmpty ? View.GONE : View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Runs only for node changes or full invalidation; the adapter methods receive the
            // node or its task even when these are null.
            CalendarBindingAdapter.setParticipantAvatars(this.avatarLayout, node);
            this.noteView.setText(nodeTaskNote);
            this.noteView.setVisibility(nodeTaskNoteVisibility);
            CalendarBindingAdapter.setTaskTime(this.statusView, nodeTask);
            this.titleView.setText(nodeTaskMTitle);
            this.actionLayout.setOnClickListener(nodeOnDetailClickAndroidViewViewOnClickListener1);
            this.mboundView1.setOnClickListener(nodeOnDeleteClickAndroidViewViewOnClickListener);
            CalendarBindingAdapter.setClassifyIcon(this.mboundView3, nodeTask);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Re-run when either dimmed or the node changes, since the call depends on both;
            // safeUnbox turns a null dimmed into false.
            CalendarBindingAdapter.setSavedIndicator(this.titleView, safeUnbox(dimmed), node);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // A null swipeEnabled unboxes to false, so swiping is off until a value is set.
            this.mboundView0.setSwipeEnabled(safeUnbox(swipeEnabled));
        }
    }

    public static CardCalendarBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/card_calendar_0" is accepted; any other tag, including none,
        // throws RuntimeException.
        if (!"layout/card_calendar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardCalendarBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private CalendarNode node;

        /**
         * Returns null for a null node so the caller's setOnClickListener removes the listener
         * instead of installing one with nothing to forward to.
         */
        public OnClickListenerImpl1 setNode(CalendarNode node) {
            this.node = node;
            return node == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view to the node set at the last rebind.
            node.onDetailClick(arg0);
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private CalendarNode node;

        public OnClickListenerImpl setNode(CalendarNode node) {
            this.node = node;
            return node == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Same pattern as the detail listener, but forwards to onDeleteClick; it is attached
            // to mboundView1.
            node.onDeleteClick(arg0);
        }
    }
}
