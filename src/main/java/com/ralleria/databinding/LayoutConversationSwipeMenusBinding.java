/*
 * Binds a ConversationNode to five swipe-menu frames. It chooses which of the top/untop pair and
 * the mark-unread/mark-read pair is visible, and sends each frame's clicks to the node.
 * setConversationNode sets dirty bit 0x1 and invalidateAll sets bit 0x2, and both request a
 * rebind. executeBindings later takes and clears those flags under the object lock, reads the
 * node's conversation, and touches the views only when either bit is set. Five listener objects
 * are cached and re-pointed to the current node on each pass. bind checks the root view's layout
 * tag before constructing the binding.
 */
package com.ralleria.databinding;

import android.view.View;

import com.ralleria.ui.bindingadapter.node.ConversationNode;
import com.weldera.rush.core.XRushConversation;

public class LayoutConversationSwipeMenusBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both stay null because mapBindings is given no included layouts and no id-only views, so all
     * six views are found by binding index.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    /**
     * In order, frames one to five carry the top, untop, mark-unread, mark-read and delete actions
     * assigned in executeBindings.
     */
    private final android.widget.FrameLayout firstMenu;
    private final android.widget.FrameLayout secondMenu;
    private final android.widget.FrameLayout thirdMenu;
    private final android.widget.FrameLayout fourthMenu;
    private final android.widget.FrameLayout fifthMenu;
    // variables
    private ConversationNode mConversationNode;
    /**
     * Each listener is created on the first pass that has a node, then only re-pointed at the
     * current node, so later rebinds allocate nothing new.
     */
    private OnClickListenerImpl mConversationNodeMarkUnreadAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mConversationNodeTopConversationAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mConversationNodeMarkReadAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mConversationNodeDeleteConversationAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mConversationNodeUnTopConversationAndroidViewViewOnClickListener;
    /**
     * Bit 0x1 marks a new node and bit 0x2 a full invalidation. The -1 start value is replaced by
     * invalidateAll in the constructor before any pass runs.
     */
    private long mDirtyFlags = -1L;

    public LayoutConversationSwipeMenusBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the root and its five frames into an array of six; the casts below depend on
        // the layout's index order, with the root at 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is reset once it has been mapped, leaving the tag free for other use.
        this.rootLayout.setTag(null);
        this.firstMenu = (android.widget.FrameLayout) bindings[1];
        this.firstMenu.setTag(null);
        this.secondMenu = (android.widget.FrameLayout) bindings[2];
        this.secondMenu.setTag(null);
        this.thirdMenu = (android.widget.FrameLayout) bindings[3];
        this.thirdMenu.setTag(null);
        this.fourthMenu = (android.widget.FrameLayout) bindings[4];
        this.fourthMenu.setTag(null);
        this.fifthMenu = (android.widget.FrameLayout) bindings[5];
        this.fifthMenu.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Forces the first pass to bind everything, even if setConversationNode is never called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed. A pending 0x1 bit is dropped, which loses nothing
                // because 0x2 passes the same 0x3 checks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings consumes the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 15 is the only variable this layout accepts; any other id returns false so the
            // caller knows it was ignored. A value of the wrong type fails in the cast.
            if (15 == variableId) {
                setConversationNode((ConversationNode) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setConversationNode(ConversationNode ConversationNode) {
        // The node is stored before the flag is raised, so the pass that the flag schedules reads
        // the new node.
        this.mConversationNode = ConversationNode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind here.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock. A setter that runs during the rest of this
        // method raises fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        ConversationNode conversationNode = mConversationNode;
        XRushConversation conversation = null;
        android.view.View.OnClickListener conversationNodeMarkUnreadAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener conversationNodeTopConversationAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener conversationNodeMarkReadAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener conversationNodeDeleteConversationAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener conversationNodeUnTopConversationAndroidViewViewOnClickListener = null;
        boolean hasUnreadCount;
        int topMenuVisibility;
        int unTopMenuVisibility;

        // 0x3 means the node changed or everything was invalidated; every view update in this
        // method sits behind this same gate.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null node, all five listeners and the conversation stay null. That clears
            // every click handler and falls back to the defaults below.
            if (conversationNode != null) {
                // read conversationNode::markUnread
                conversationNodeMarkUnreadAndroidViewViewOnClickListener = (((mConversationNodeMarkUnreadAndroidViewViewOnClickListener == null) ? (mConversationNodeMarkUnreadAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mConversationNodeMarkUnreadAndroidViewViewOnClickListener).setNode(conversationNode));
                // read conversationNode::topConversation
                conversationNodeTopConversationAndroidViewViewOnClickListener = (((mConversationNodeTopConversationAndroidViewViewOnClickListener == null) ? (mConversationNodeTopConversationAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mConversationNodeTopConversationAndroidViewViewOnClickListener).setNode(conversationNode));
                // read conversationNode::markRead
                conversationNodeMarkReadAndroidViewViewOnClickListener = (((mConversationNodeMarkReadAndroidViewViewOnClickListener == null) ? (mConversationNodeMarkReadAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mConversationNodeMarkReadAndroidViewViewOnClickListener).setNode(conversationNode));
                // read conversationNode::deleteConversation
                conversationNodeDeleteConversationAndroidViewViewOnClickListener = (((mConversationNodeDeleteConversationAndroidViewViewOnClickListener == null) ? (mConversationNodeDeleteConversationAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mConversationNodeDeleteConversationAndroidViewViewOnClickListener).setNode(conversationNode));
                // read conversationNode::conversation
                conversation = conversationNode.getConversation();
                // read conversationNode::unTopConversation
                conversationNodeUnTopConversationAndroidViewViewOnClickListener = (((mConversationNodeUnTopConversationAndroidViewViewOnClickListener == null) ? (mConversationNodeUnTopConversationAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mConversationNodeUnTopConversationAndroidViewViewOnClickListener).setNode(conversationNode));
            }

            int unreadCount;
            boolean isToped;
            // A null conversation counts as not topped with zero unread, so the top and
            // mark-unread frames are the ones shown.
            if (conversation != null) {
                // read conversation.unreadCount
                unreadCount = conversation.getUnreadCount();
                // read conversation.isToped
                isToped = conversation.mIsToped;
            } else {
                isToped = false;
                unreadCount = 0;
            }
            // Bits above 0x3 only record which branch was taken in the local copy; of these, only
            // 0x10 is tested again later.
            if (isToped) {
                dirtyFlags |= 0x8L | 0x800L;
            } else {
                dirtyFlags |= 0x4L | 0x400L;
            }
            hasUnreadCount = unreadCount > 0;
            // read conversation.isToped ? View.GONE : View.VISIBLE
            topMenuVisibility = isToped ? View.GONE : View.VISIBLE;
            // read conversation.isToped ? View.VISIBLE : View.GONE
            unTopMenuVisibility = isToped ? View.VISIBLE : View.GONE;
            if (hasUnreadCount) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
        } else {
            hasUnreadCount = false;
            topMenuVisibility = 0;
            unTopMenuVisibility = 0;
        }

        // the manual unread mark is only read when there is no unread count
        boolean isUnread;
        // Bit 0x10 is set only when the unread count is zero or less, so the manual flag is read
        // just then. With 3 unread the call is skipped.
        if ((dirtyFlags & 0x10L) != 0 && conversation != null) {
            isUnread = conversation.getIsUnreadManually();
        } else {
            isUnread = false;
        }
        int markUnreadMenuVisibility;
        int markReadMenuVisibility;
        if ((dirtyFlags & 0x3L) != 0) {
            // isUnread ends as unreadCount > 0 or the manual mark. 3 unread gives true, 0 unread
            // with the manual mark also gives true, and 0 unread without it gives false.
            if (hasUnreadCount) {
                isUnread = true;
            }
            if (isUnread) {
                dirtyFlags |= 0x80L | 0x200L;
            } else {
                dirtyFlags |= 0x40L | 0x100L;
            }
            // Mark-unread shows only for read conversations and mark-read only for unread ones, so
            // exactly one of the two frames is visible.
            markUnreadMenuVisibility = isUnread ? View.GONE : View.VISIBLE;
            markReadMenuVisibility = isUnread ? View.VISIBLE : View.GONE;
        } else {
            // These zeros are only placeholders: they are applied solely under the 0x3 gate, which
            // is false whenever this branch runs.
            markReadMenuVisibility = 0;
            markUnreadMenuVisibility = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstMenu.setOnClickListener(conversationNodeTopConversationAndroidViewViewOnClickListener);
            this.firstMenu.setVisibility(topMenuVisibility);
            this.secondMenu.setOnClickListener(conversationNodeUnTopConversationAndroidViewViewOnClickListener);
            this.secondMenu.setVisibility(unTopMenuVisibility);
            this.thirdMenu.setOnClickListener(conversationNodeMarkUnreadAndroidViewViewOnClickListener);
            this.thirdMenu.setVisibility(markUnreadMenuVisibility);
            this.fourthMenu.setOnClickListener(conversationNodeMarkReadAndroidViewViewOnClickListener);
            this.fourthMenu.setVisibility(markReadMenuVisibility);
            // The delete frame gets only a listener; this binding never changes its visibility.
            this.fifthMenu.setOnClickListener(conversationNodeDeleteConversationAndroidViewViewOnClickListener);
        }
    }
    /**
     * Holds one node. setNode returns null for a null node, so the view receives no listener
     * rather than one that would dereference null on click.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ConversationNode value;
        public OnClickListenerImpl setNode(ConversationNode value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this instance is attached to a view, because setNode only
            // returns the instance for a non-null node.
            this.value.markUnread(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding the tapped view to topConversation.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ConversationNode value;
        public OnClickListenerImpl1 setNode(ConversationNode value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.topConversation(arg0); 
        }
    }
    /**
     * Same pattern, forwarding to markRead.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ConversationNode value;
        public OnClickListenerImpl2 setNode(ConversationNode value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.markRead(arg0); 
        }
    }
    /**
     * Same pattern, forwarding to deleteConversation.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private ConversationNode value;
        public OnClickListenerImpl3 setNode(ConversationNode value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.deleteConversation(arg0); 
        }
    }
    /**
     * Same pattern, forwarding to unTopConversation.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private ConversationNode value;
        public OnClickListenerImpl4 setNode(ConversationNode value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.unTopConversation(arg0); 
        }
    }

    public static LayoutConversationSwipeMenusBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or the views at each index would not match the
        // casts. A mismatch throws with the tag actually found.
        if (!"layout/layout_conversation_swipe_menus_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutConversationSwipeMenusBinding(bindingComponent, view);
    }
}
