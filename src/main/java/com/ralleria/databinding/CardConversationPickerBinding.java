/*
 * Fills the avatar, header and name views of the card_conversation_picker layout from a
 * ConversationNode through ChatBindingAdapter. setNode and invalidateAll set a dirty bit and
 * request a rebind. executeBindings clears the bits and reruns all three adapters when either bit
 * is set.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralleria.ui.bindingadapter.ChatBindingAdapter;
import com.ralleria.ui.bindingadapter.node.ConversationNode;
import com.ralleria.ui.widget.avatar.GroupAvatarView;

public class CardConversationPickerBinding extends ViewDataBinding {
    /**
     * There are no included layouts and no views found by id, so all four views come from
     * mapBindings by tag.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final RelativeLayout root;
    public final GroupAvatarView avatarView;
    private final TextView headerText;
    public final TextView nameText;
    private ConversationNode node;

    private long dirtyFlags = -1L;

    public CardConversationPickerBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        Object[] components = mapBindings(component, view, 4, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) components[0];
        this.root.setTag(null);
        this.avatarView = (GroupAvatarView) components[1];
        this.avatarView.setTag(null);
        this.headerText = (TextView) components[3];
        this.headerText.setTag(null);
        this.nameText = (TextView) components[2];
        this.nameText.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means invalidate everything and bit 1 means the node changed; executeBindings
            // tests both together with mask 3.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean set = true;
        switch (variableId) {
            case 15:
                setNode((ConversationNode) variable);
                break;
            default:
                // Only the node variable is accepted; any other id returns false.
                set = false;
        }
        return set;
    }

    public void setNode(ConversationNode node) {
        this.node = node;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (the constructor passes zero), so field changes never cause a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // load data
        ConversationNode node = this.node;

        // dirty handling
        if ((dirtyFlags & 0x3L) != 0) {
            // A null node is passed to the adapters unchanged.
            ChatBindingAdapter.bindConversationAvatar(this.avatarView, node);
            ChatBindingAdapter.bindConversationTitle(this.headerText, node);
            ChatBindingAdapter.bindConversationSubtitle(this.nameText, node);
        }
    }

    public static CardConversationPickerBinding bind(View view, DataBindingComponent component) {
        // The root tag must match this layout's tag, otherwise construction is refused.
        if (!"layout/card_conversation_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardConversationPickerBinding(component, view);
    }
}
