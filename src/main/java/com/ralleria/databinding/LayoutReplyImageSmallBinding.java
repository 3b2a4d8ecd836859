/*
 * Shows a small preview of a replied-to message: the picture of a photo message plus a sender
 * line. setNode stores the MessageNode and marks it dirty. executeBindings then uses extra bits,
 * kept only in its local copy of the flags, to work out whether the node holds a photo message.
 * From that it derives the container visibility, the image URI taken from the media URL, and which
 * node goes to the sender-name adapter. Unless the node is non-null and its message is PHOTO, the
 * container is made INVISIBLE, the image URI is null and the sender name is bound with null.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.ralleria.ui.bindingadapter.node.MessageNode;

public class LayoutReplyImageSmallBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    public final com.facebook.drawee.view.SimpleDraweeView image;
    private final android.widget.RelativeLayout container;
    public final android.widget.TextView infoText;
    // variables
    private MessageNode node;

    // 0x1 node, 0x2 full rebind; higher bits are set while binding
    private long dirtyFlags = -1;
    public LayoutReplyImageSmallBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.image = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.image.setTag(null);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.infoText = (android.widget.TextView) bindings[2];
        this.infoText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is covered by the 0x3 mask, so a full rebind recomputes everything a node change
            // would.
            dirtyFlags = 0x2L;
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
        // Ids other than the node case return false; a value that is not a MessageNode fails the
        // cast.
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
        boolean nodeMessageMessageTypePHOTO = false;
        com.weldera.rush.core.XRushMessage nodeMessage = null;
        com.weldera.rush.core.XRushMessageType nodeMessageMessageType = null;
        android.net.Uri imageImageUri = null;
        int imageVisibility = 0;
        MessageNode node = this.node;
        com.weldera.rush.core.XRushFileInfo nodeMessageMedia = null;
        java.lang.String nodeMessageMediaUrl = null;
        MessageNode nodeViewPhotoWithNode = null;
        boolean nodeJavaLangObjectNull1 = false;

        // 0x200 (node non-null) and 0x100 (null) are set only on the local copy, so they steer
        // this pass and never reach hasPendingBindings.
        if ((dirtyFlags & 0x3L) != 0) {
            nodeJavaLangObjectNull1 = node != null;
            if (nodeJavaLangObjectNull1) {
                dirtyFlags |= 0x200L;
            }
            else {
                dirtyFlags |= 0x100L;
            }
        }
        if ((dirtyFlags & 0x200L) != 0) {

                if (node != null) {
                    nodeMessage = node.getMessage();
                }

                if (nodeMessage != null) {
                    nodeMessageMessageType = nodeMessage.mMessageType;
                }

                // A null message leaves the type null, which compares unequal to PHOTO, so the
                // result is false.
                nodeMessageMessageTypePHOTO = (nodeMessageMessageType) == (com.weldera.rush.core.XRushMessageType.PHOTO);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // the image is shown only for a photo message
                if (nodeJavaLangObjectNull1) {
                    // nodeJavaLangObjectNull1 is reused: from here on it is true only when the
                    // node is non-null and its message is a photo.
                    nodeJavaLangObjectNull1 = nodeMessageMessageTypePHOTO;
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (nodeJavaLangObjectNull1) { dirtyFlags |= 0x8L; dirtyFlags |= 0x20L; dirtyFlags |= 0x80L; } else { dirtyFlags |= 0x4L; dirtyFlags |= 0x10L; dirtyFlags |= 0x40L; }
                }

                imageVisibility = ((nodeJavaLangObjectNull1) ? (android.view.View.VISIBLE) 
            : (android.view.View.INVISIBLE ));

                if (nodeJavaLangObjectNull1) {
                    nodeViewPhotoWithNode = node;
                }
        }
        // 0x80 was set only in the photo case, so the media chain is read only then. Any null
        // among node, message, media or URL leaves imageImageUri null; a photo message whose media
        // URL is a string s gets the Uri parsed from s.
        if ((dirtyFlags & 0x80L) != 0) {

                if (node != null) {
                    nodeMessage = node.getMessage();
                }

                if (nodeMessage != null) {
                    nodeMessageMedia = nodeMessage.mMedia;
                }

                if (nodeMessageMedia != null) {
                    nodeMessageMediaUrl = nodeMessageMedia.mUrl;
                }

                if (nodeMessageMediaUrl != null) {
                    imageImageUri = android.net.Uri.parse(nodeMessageMediaUrl);
                }
        }
        // All three views are set together for either 0x1 or 0x2; INVISIBLE keeps the container's
        // space in the layout when no photo is shown.
        if ((dirtyFlags & 0x3L) != 0) {
            this.image.setImageURI(imageImageUri);
            this.container.setVisibility(imageVisibility);
            com.ralleria.ui.bindingadapter.ChatBindingAdapter.bindSenderName(this.infoText, nodeViewPhotoWithNode);
        }
    }
    public static LayoutReplyImageSmallBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_reply_image_small_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutReplyImageSmallBinding(bindingComponent, view);
    }
}
