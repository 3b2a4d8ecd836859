/*
 * Fills a reply preview from a MessageNode and a colour. setNode and setColor each store a value,
 * set their dirty bit and request a rebind, and setVariable routes a single id to setNode.
 * executeBindings takes and clears the bits under the lock. The node path binds the sender through
 * ChatBindingAdapter.bindSenderName and the display text through setEmotionText. The colour path
 * paints both text views. bind() accepts only a root tagged with this layout.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.ralleria.ui.bindingadapter.ChatBindingAdapter;
import com.ralleria.ui.bindingadapter.node.MessageNode;

/**
 * The quoted message inside a reply bubble: sender name and text of the replied message node, both
 * in the colour the including card sets. The card sets node and colour through the setters; only
 * the node has a known variable id.
 */
public class LayoutReplyMsgBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout container;
    public final android.widget.TextView senderText;
    public final com.ralleria.ui.widget.EmotionTextView contentText;
    // variables
    private MessageNode node;
    private int color;

    // 0x1 node, 0x2 color, 0x4 full rebind
    private long dirtyFlags = -1;
    public LayoutReplyMsgBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 container, 1 sender text, 2 content text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.senderText = (android.widget.TextView) bindings[1];
        this.senderText.setTag(null);
        this.contentText = (com.ralleria.ui.widget.EmotionTextView) bindings[2];
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than 62 returns false without touching state. A value that is not a
        // MessageNode throws ClassCastException.
        boolean variableSet = true;
        switch(variableId) {
            case 62 :
                setNode((MessageNode) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setNode(MessageNode node) {
        this.node = node;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    /**
     * Until this runs the field is 0, and the first full pass sets that 0 on both text views.
     */
    public void setColor(int color) {
        this.color = color;
        synchronized(this) {
            dirtyFlags |= 0x2L;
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
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MessageNode node = this.node;
        int color = this.color;
        // Stays null unless the node is present and a node bit is set, and that null is what
        // setEmotionText then receives.
        CharSequence nodeDisplayText = null;

        // A null node clears the sender and the text.
        if ((dirtyFlags & 0x5L) != 0) {
            if (node != null) {
                nodeDisplayText = node.getDisplayText();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // bindSenderName gets the node itself, null included, rather than a name worked out
            // here.
            ChatBindingAdapter.bindSenderName(this.senderText, node);
            this.contentText.setEmotionText(nodeDisplayText);
        }
        // 0x6 means colour or full rebind. Flags 0x1 leave the colours untouched, so a new node
        // keeps the last colour applied.
        if ((dirtyFlags & 0x6L) != 0) {
            this.senderText.setTextColor(color);
            this.contentText.setTextColor(color);
        }
    }
    public static LayoutReplyMsgBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_reply_msg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutReplyMsgBinding(bindingComponent, view);
    }
}
