/*
 * Binds one chat search result row from a ChatSearchItemNode. The root layout gets a click
 * listener that forwards to the node, the avatar is drawn from the item's conversation and the
 * node's contact store, and the title and content text come from ChatBindingAdapter given the node
 * itself. Setting the node marks bit 0x1, invalidateAll marks 0x2, and executeBindings runs the
 * whole update when either is set. The click listener object is created once and pointed at each
 * new node.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralleria.chat.ChatSearchStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.ui.bindingadapter.ChatBindingAdapter;
import com.ralleria.ui.bindingadapter.node.ChatSearchItemNode;
import com.ralleria.ui.widget.EmotionTextView;
import com.ralleria.ui.widget.avatar.GroupAvatarView;
import com.weldera.rush.core.XRushConversation;

public class CardChatSearchResultBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final RelativeLayout rootLayout;
    public final GroupAvatarView avatarView;
    private final EmotionTextView mboundView3;
    private ChatSearchItemNode mSearchItemNode;
    public final TextView titleView;
    /**
     * Created on first use in executeBindings and reused on every later rebind.
     */
    private OnClickListenerImpl mNodeOnItemClickAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    public CardChatSearchResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four bound views at indexes 0 to 3; the cast order below must match the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarView = (GroupAvatarView) bindings[1];
        this.avatarView.setTag(null);
        this.mboundView3 = (EmotionTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 67 routes to setSearchItemNode; any other id returns false.
            case 67:
                setSearchItemNode(((ChatSearchItemNode) variable));
                return true;
            default:
        }

        return false;
    }

    public void setSearchItemNode(ChatSearchItemNode SearchItemNode) {
        this.mSearchItemNode = SearchItemNode;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Stays null unless a non-null node is bound, which clears the root's click listener.
        OnClickListenerImpl nodeOnItemClickAndroidViewViewOnClickListener = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ChatSearchItemNode searchItemNode = mSearchItemNode;
        ContactStore searchItemNodeContactStore = null;
        XRushConversation item = null;
        ChatSearchStore.ChatSearchItem searchItemNodeItem = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null node the contact store, listener and item all stay null, and the
            // adapters below receive nulls.
            if (searchItemNode != null) {
                // read searchItemNode.contactStore
                searchItemNodeContactStore = searchItemNode.contactStore;
                // read searchItemNode.onItemClick()
                nodeOnItemClickAndroidViewViewOnClickListener = (mNodeOnItemClickAndroidViewViewOnClickListener == null ? (mNodeOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mNodeOnItemClickAndroidViewViewOnClickListener).setNode(searchItemNode);
                // read searchItemNode.item
                searchItemNodeItem = searchItemNode.getItem();
            }

            // An item without a conversation, or no item at all, binds the avatar with a null
            // conversation.
            if (searchItemNodeItem != null) {
                // read searchItemNode.item.conversation
                item = searchItemNodeItem.getConversation();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The listener sits on the root RelativeLayout, so a tap anywhere on the row reaches
            // the node.
            this.rootLayout.setOnClickListener(nodeOnItemClickAndroidViewViewOnClickListener);
            ChatBindingAdapter.bindConversationAvatarSource(this.avatarView, item, searchItemNodeContactStore);
            ChatBindingAdapter.bindSearchItemContent(this.mboundView3, searchItemNode);
            ChatBindingAdapter.bindSearchItemTitle(this.titleView, searchItemNode);
        }
    }

    public static CardChatSearchResultBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/card_chat_search_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardChatSearchResultBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private ChatSearchItemNode node;

        public OnClickListenerImpl setNode(ChatSearchItemNode node) {
            // Returns null for a null node so setOnClickListener removes the listener instead of
            // installing one with nothing to forward to.
            this.node = node;
            return node == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view to the node set at the last rebind.
            node.onItemClick(arg0);
        }
    }
}
