/*
 * Binds a MenuItem and a ConversationNode to one row. The node drives the avatar and the title
 * text through ChatBindingAdapter, while the menu item only supplies the row's click listener.
 * Each variable has its own dirty bit (0x1 for the item, 0x2 for the node), and 0x4 means
 * invalidate everything. executeBindings therefore refreshes only the views tied to what changed.
 * bind checks the root's layout tag first.
 */
package com.ralleria.databinding;

import android.view.View;

import com.ralleria.ui.bindingadapter.node.ConversationNode;
import com.ralleria.ui.model.MenuItem;

public class LayoutMenuItemProfileBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final com.ralleria.ui.widget.avatar.GroupAvatarView groupAvatar;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView titleText;
    // variables
    private MenuItem mMenuItem;
    private ConversationNode mConversationNode;
    /**
     * The constructor's invalidateAll replaces -1 with 0x4 before the first pass, so both gates
     * below open once.
     */
    private long mDirtyFlags = -1L;

    public LayoutMenuItemProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.groupAvatar = (com.ralleria.ui.widget.avatar.GroupAvatarView) bindings[1];
        this.groupAvatar.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Ids 50 and 15 select the two setters; any other id is reported as not set.
            if (50 == variableId) {
                setMenuItem((MenuItem) variable);
            }
            else if (15 == variableId) {
                setConversationNode((ConversationNode) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setMenuItem(MenuItem MenuItem) {
        this.mMenuItem = MenuItem;
        synchronized(this) {
            // Only the item bit is raised, so the avatar and title are not rebound for an item
            // change.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setConversationNode(ConversationNode ConversationNode) {
        this.mConversationNode = ConversationNode;
        synchronized(this) {
            // Only the node bit is raised, so the row's click listener is left alone for a node
            // change.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock, so a setter called meanwhile schedules
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        final com.ralleria.ui.bindingadapter.node.ConversationNode conversationNode = mConversationNode;
        final com.ralleria.ui.model.MenuItem menuItem = mMenuItem;
        final android.view.View.OnClickListener menuItemClickListener;

        // 0x5 means item changed or everything invalidated. A null item yields a null listener.
        if ((dirtyFlags & 0x5L) != 0) {
            if (menuItem != null) {
                // read menuItem::clickListener
                menuItemClickListener = menuItem.clickListener;
            } else {
                menuItemClickListener = null;
            }
        } else {
            menuItemClickListener = null;
        }
        // 0x6 means node changed or everything invalidated. For example, setMenuItem alone leaves
        // flags at 0x1, which skips this block and keeps the avatar and title as they were.
        if ((dirtyFlags & 0x6L) != 0) {
            com.ralleria.ui.bindingadapter.ChatBindingAdapter.bindConversationAvatar(this.groupAvatar, conversationNode);
            com.ralleria.ui.bindingadapter.ChatBindingAdapter.bindConversationSubtitle(this.titleText, conversationNode);
        }
        // Uses the same 0x5 gate as the listener read above, so the listener is never applied
        // without being read first.
        if ((dirtyFlags & 0x5L) != 0) {
            com.ralleria.ui.bindingadapter.ChatBindingAdapter.setMenuClickListener(this.rootLayout, menuItemClickListener);
        }
    }

    public static LayoutMenuItemProfileBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/layout_menu_item_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMenuItemProfileBinding(bindingComponent, view);
    }
}
