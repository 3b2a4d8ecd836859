/*
 * Shows a small preview of a replied-to text or web page message: the sender line, the message
 * text rendered through EmotionTextView, and a text color. setNode and setTextColor each mark
 * their own bit. executeBindings uses extra bits, held only in its local copy of the flags, to
 * work out whether the node's message type is TEXT or WEB_PAGE. From that it derives the container
 * visibility, the text and the node given to the sender-name adapter. The color path does not
 * depend on the node, so changing one input does not redo the other.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.ralleria.ui.bindingadapter.node.MessageNode;

public class LayoutReplyTextSmallBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout container;
    public final com.ralleria.ui.widget.EmotionTextView contentText;
    public final android.widget.TextView infoText;
    // variables
    private MessageNode node;
    private int textColor;

    // 0x1 node, 0x2 text color, 0x4 full rebind; higher bits are set while binding
    private long dirtyFlags = -1;
    public LayoutReplyTextSmallBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.contentText = (com.ralleria.ui.widget.EmotionTextView) bindings[2];
        this.contentText.setTag(null);
        this.infoText = (android.widget.TextView) bindings[1];
        this.infoText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is in both masks 0x5 and 0x6, so a full rebind applies both the node-derived
            // values and the color.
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
        boolean variableSet = true;
        switch(variableId) {
            case 62 :
                setNode((MessageNode) variable);
                break;
            case 63 :
                // The Integer is unboxed for the int setter, so a null color throws a
                // NullPointerException.
                setTextColor((Integer) variable);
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
    public void setTextColor(int textColor) {
        this.textColor = textColor;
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
        boolean nodeMessageMessageTypeWEBPAGE = false;
        com.weldera.rush.core.XRushMessage nodeMessage = null;
        com.weldera.rush.core.XRushMessageType nodeMessageMessageType = null;
        MessageNode node = this.node;
        int containerVisibility = 0;
        boolean nodeMessageMessageTypeTEXT = false;
        MessageNode nodeViewTextWithNode = null;
        boolean nodeJavaLangObjectNull = false;
        boolean showText = false;
        java.lang.String nodeMessageMessage = null;
        int textColor = this.textColor;
        java.lang.String contentTextEmotionText = null;

        // 0x400 marks a non-null node for the type checks below; like every bit above 0x4, it is
        // set only on the local copy.
        if ((dirtyFlags & 0x5L) != 0) {
            nodeJavaLangObjectNull = node != null;
            if (nodeJavaLangObjectNull) {
                dirtyFlags |= 0x400L;
            }
            else {
                dirtyFlags |= 0x200L;
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {

                if (node != null) {
                    nodeMessage = node.getMessage();
                }

                if (nodeMessage != null) {
                    nodeMessageMessageType = nodeMessage.mMessageType;
                }

                // Only a type other than TEXT sets 0x800, which triggers the WEB_PAGE comparison
                // below, so that comparison is skipped for text messages.
                nodeMessageMessageTypeTEXT = (nodeMessageMessageType) == (com.weldera.rush.core.XRushMessageType.TEXT);
            if ((dirtyFlags & 0x400L) != 0) {
                if (nodeMessageMessageTypeTEXT) {
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                }
            }
        }
        if ((dirtyFlags & 0x800L) != 0) {

                if (node != null) {
                    nodeMessage = node.getMessage();
                }

                if (nodeMessage != null) {
                    nodeMessageMessageType = nodeMessage.mMessageType;
                }

                nodeMessageMessageTypeWEBPAGE = (nodeMessageMessageType) == (com.weldera.rush.core.XRushMessageType.WEB_PAGE);
        }
        // the text is shown only for a text or web page message
        if ((dirtyFlags & 0x400L) != 0) {
            showText = nodeMessageMessageTypeTEXT || nodeMessageMessageTypeWEBPAGE;
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null node the type checks never ran, and this forces showText false.
                if (!nodeJavaLangObjectNull) {
                    showText = false;
                }
                // Of these bits, 0x10 is the one that gates the message text lookup below.
                if (showText) { dirtyFlags |= 0x10L; dirtyFlags |= 0x40L; dirtyFlags |= 0x100L; } else { dirtyFlags |= 0x8L; dirtyFlags |= 0x20L; dirtyFlags |= 0x80L; }

                containerVisibility = ((showText) ? (android.view.View.VISIBLE) 
            : (android.view.View.INVISIBLE ));

                if (showText) {
                    nodeViewTextWithNode = node;
                }
        }
        // For example, a TEXT message with text "hi" has 0x10 set, so "hi" is read here and shown;
        // a photo message leaves 0x10 unset and the text becomes "".
        if ((dirtyFlags & 0x10L) != 0) {

                if (node != null) {
                    nodeMessage = node.getMessage();
                }

                if (nodeMessage != null) {
                    nodeMessageMessage = nodeMessage.mMessage;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

                if (showText) {
                    contentTextEmotionText = nodeMessageMessage;
                }
                else {
                    // A hidden preview gets empty text, so text left from an earlier node is
                    // replaced.
                    contentTextEmotionText = "";
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // INVISIBLE keeps the container's space in the layout, and the sender name is bound
            // with null whenever the text is hidden.
            this.container.setVisibility(containerVisibility);
            this.contentText.setEmotionText(contentTextEmotionText);
            com.ralleria.ui.bindingadapter.ChatBindingAdapter.bindSenderName(this.infoText, nodeViewTextWithNode);
        }
        // 0x6 is text color 0x2 plus full rebind. setTextColor alone gives 0x2, which fails every
        // 0x5 test, so only the color is applied.
        if ((dirtyFlags & 0x6L) != 0) {
            this.contentText.setTextColor(textColor);
        }
    }
    public static LayoutReplyTextSmallBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_reply_text_small_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutReplyTextSmallBinding(bindingComponent, view);
    }
}
