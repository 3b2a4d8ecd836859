/*
 * Binds an image message card: sender avatar and name, an image sized by its resolution, a dimming
 * overlay and an included state/time layout. Four setters each store a value and raise a dirty
 * bit. executeBindings takes those bits, derives extra intermediate flags from them and updates
 * only the views whose masks include a changed input. Three reusable listener holders forward
 * avatar clicks, photo clicks and photo long-presses to the current MessageNode. The overlay is
 * visible with the given alpha only when an alpha is set and messageId equals the node's message
 * id or remote id; otherwise it is GONE.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.ChatBindingAdapter;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.model.MsgStateTimeStyle;
import com.weldera.rush.core.XRushFileInfo;
import com.weldera.rush.core.XRushFileResolution;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageSendStatus;
import com.weldera.rush.core.XRushMessageStatus;

public class CardMsgImageInBinding extends ViewDataBinding {

    /**
     * Binding for the included state/time layout from slot 6. Its pending work counts in
     * hasPendingBindings, and it is flushed at the end of executeBindings.
     */
    private final LayoutMsgStateTimeBinding stateTimeBinding;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final SimpleDraweeView avatar;
    private final LinearLayout bubble;
    private final TextView nameView;
    private final FrameLayout imageContainer;
    private final SimpleDraweeView image;
    private final View overlay;
    private MessageNode node;
    private Float alpha;
    private String messageId;
    private boolean isOutgoing;
    /**
     * The listener holders are created lazily in executeBindings and then reused; each pass with a
     * changed node repoints them at that node.
     */
    private OnClickListenerImpl clickListener;
    private OnLongClickListenerI longClickListener;
    private OnClickListenerImpl1 retryListener;
    // bit 0: node, bit 1: alpha, bit 2: messageId, bit 3: isOutgoing, bit 4: full rebind
    private long mDirtyFlags = -1;

    public CardMsgImageInBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 bubble, 1 avatar, 2 name, 3 image container, 4 image, 5 overlay, and 6
        // the included layout's binding.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.avatar = ((SimpleDraweeView) bindings[1]);
        this.avatar.setTag((Object) null);
        this.bubble = ((LinearLayout) bindings[0]);
        this.bubble.setTag((Object) null);
        this.nameView = ((TextView) bindings[2]);
        this.nameView.setTag((Object) null);
        this.imageContainer = ((FrameLayout) bindings[3]);
        this.imageContainer.setTag((Object) null);
        this.stateTimeBinding = ((LayoutMsgStateTimeBinding) bindings[6]);
        this.image = ((SimpleDraweeView) bindings[4]);
        this.image.setTag((Object) null);
        this.overlay = ((View) bindings[5]);
        this.overlay.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Also invalidates the included layout, so both are rebound on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 (16) marks a full rebind. Every mask used in executeBindings() includes it.
            this.mDirtyFlags = 16L;
        }

        stateTimeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any bit here is set, or if the included layout still has its
        // own.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (stateTimeBinding.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 4:
                setAlpha((Float) variable);
                break;
            case 5:
                setMessageId((String) variable);
                break;
            case 44:
                setOutgoing((boolean) variable);
                break;
            case 62:
                setNode((MessageNode) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0 belongs to masks 17, 23 and 25, so a new node refreshes the avatar, image, status,
     * sender name and overlay.
     */
    public void setNode(MessageNode node) {
        this.node = node;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    /**
     * Bit 1 appears only in mask 23, so a new alpha re-evaluates just the overlay's visibility and
     * alpha.
     */
    public void setAlpha(Float alpha) {
        this.alpha = alpha;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    /**
     * Bit 2 appears only in mask 23. The id is compared against the node's message ids to decide
     * whether the overlay shows.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        super.requestRebind();
    }

    /**
     * Bit 3 feeds mask 24 (name visibility) and mask 25 (sender name).
     */
    public void setOutgoing(boolean outgoing) {
        this.isOutgoing = outgoing;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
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
        // Reads and clears the bits under the lock, so setter calls made during this pass raise
        // bits for a later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        XRushMessageSendStatus sendStatus = null;
        MessageNode node = this.node;
        String thumbnailUrl = null;
        OnClickListenerImpl nodeAvatarClickListener = null;
        String url = null;
        OnLongClickListenerI nodeShowPhotoOptionsDialog = null;
        Float alpha = this.alpha;
        long date = 0;
        String messageId = this.messageId;
        MessageNode nameNode = null;
        XRushFileResolution resolution = null;
        XRushMessageStatus status = null;
        XRushMessage message = null;
        XRushMessage currentMessage = null;
        OnClickListenerImpl1 nodeOnPhotoClick = null;
        boolean isOutgoing = this.isOutgoing;
        boolean msgIdMatches;

        // Mask 23 (node, alpha, messageId or full rebind) recomputes the local-id match. The inner
        // mask 17 reads listeners, status, date and media only when the node changed or on a full
        // rebind.
        if ((dirtyFlags & 23L) != 0) {
            if ((dirtyFlags & 17L) != 0) {
                if (node != null) {
                    if (this.clickListener == null) {
                        this.clickListener = new OnClickListenerImpl();
                    }
                    nodeAvatarClickListener = this.clickListener.setNode(node);

                    if (this.longClickListener == null) {
                        this.longClickListener = new OnLongClickListenerI();
                    }
                    nodeShowPhotoOptionsDialog = this.longClickListener.setNode(node);
                    message = node.getMessage();

                    if (this.retryListener == null) {
                        this.retryListener = new OnClickListenerImpl1();
                    }
                    nodeOnPhotoClick = this.retryListener.setNode(node);
                }
                XRushFileInfo media;
                // With no message or no media, status, date, url and resolution stay null or 0 and
                // are pushed that way, replacing the previous message's values.
                if (message != null) {
                    sendStatus = message.mMessageSendStatus;
                    date = message.mDate;
                    media = message.mMedia;
                    status = message.mMessageStatus;
                } else {
                    media = null;
                }
                if (media != null) {
                    thumbnailUrl = media.mThumbnailUrl;
                    url = media.mUrl;
                    resolution = media.mResolution;
                }
            }

            if (node != null) {
                currentMessage = node.getMessage();
            }
            // TextUtils.equals counts two nulls as equal, so a null messageId with no current
            // message is a match.
            msgIdMatches = TextUtils.equals(messageId, currentMessage != null ? currentMessage.mMsgId : null);

            if ((dirtyFlags & 23L) != 0) {
                if (msgIdMatches) {
                    // 16384 records a local-id match. 8192 records a miss, and only a miss lets
                    // the remote-id comparison run.
                    dirtyFlags |= 16384L;
                } else {
                    dirtyFlags |= 8192L;
                }
            }
        } else {
            url = null;
            sendStatus = null;
            date = 0;
            nodeOnPhotoClick = null;
            thumbnailUrl = null;
            status = null;
            msgIdMatches = false;
            currentMessage = null;
            resolution = null;
            nodeAvatarClickListener = null;
            nodeShowPhotoOptionsDialog = null;
        }

        int nameVisibility;
        // Mask 25 covers node, isOutgoing or a full rebind. Visibility is computed under mask 24
        // alone because it depends only on isOutgoing.
        if ((dirtyFlags & 25L) != 0) {
            if ((dirtyFlags & 24L) != 0) {
                if (isOutgoing) {
                    dirtyFlags |= 1024L;
                } else {
                    dirtyFlags |= 512L;
                }
            }
            if ((dirtyFlags & 25L) != 0) {
                if (isOutgoing) {
                    dirtyFlags |= 4096L;
                } else {
                    dirtyFlags |= 2048L;
                }
            }
            if ((dirtyFlags & 24L) != 0) {
                // 0 and 8 are View.VISIBLE and View.GONE, so the name view is shown when
                // isOutgoing is true and gone otherwise.
                nameVisibility = isOutgoing ? 0 : 8;
            } else {
                nameVisibility = 0;
            }
        } else {
            nameVisibility = 0;
        }

        // the message matches either by its own id or by its remote id
        boolean matches = (dirtyFlags & 8192L) != 0 ? TextUtils.equals(messageId, currentMessage != null ? currentMessage.mRMsgId : null) : false;
        // The node is passed to setMessageSenderName only when isOutgoing is true; otherwise null
        // is passed.
        if ((dirtyFlags & 25L) != 0) {
            nameNode = isOutgoing ? node : null;
        }
        // A local-id match forces matches to true, so either id can match. Example: messageId "a",
        // local id "b", remote id "a" sets bit 8192, and the remote check then yields true.
        if ((dirtyFlags & 23L) != 0) {
            if (msgIdMatches) {
                matches = true;
            }
            if ((dirtyFlags & 23L) != 0) {
                if (matches) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }
        } else {
            matches = false;
        }

        boolean showOverlay;
        // Bit 256 is set only on a match. showOverlay starts true only if there was a match and
        // alpha is non-null, so alpha.floatValue() below never sees null.
        if ((dirtyFlags & 256L) != 0) {
            showOverlay = alpha != null;
        } else {
            showOverlay = false;
        }
        int overlayVisibility;
        if ((dirtyFlags & 23L) != 0) {
            if (!matches) {
                showOverlay = false;
            }
            if ((dirtyFlags & 23L) != 0) {
                if (showOverlay) {
                    dirtyFlags = dirtyFlags | 64L | 65536L;
                } else {
                    dirtyFlags = dirtyFlags | 32L | 32768L;
                }
            }
            // The overlay is VISIBLE (0) when shown and GONE (8) otherwise.
            overlayVisibility = showOverlay ? 0 : 8;
        } else {
            showOverlay = false;
            overlayVisibility = 0;
        }
        // Example: alpha 0.5 with a matching id gives visibility 0 and alpha 0.5. A null alpha or
        // no match gives GONE with alpha 1.0. Outside mask 23 the value stays null and is not
        // applied.
        Float overlayAlpha = (dirtyFlags & 23L) != 0 ? Float.valueOf(showOverlay ? alpha.floatValue() : 1.0F) : null;

        // Under mask 17, the avatar, image, listeners and the included layout's status, send
        // status and timestamp update in the same pass from the same message.
        if ((dirtyFlags & 17L) != 0) {
            this.avatar.setOnClickListener(nodeAvatarClickListener);
            ContactBindingAdapter.setMessageSenderAvatar(this.avatar, node);
            ChatBindingAdapter.bindImageSize(this.imageContainer, resolution);
            this.stateTimeBinding.setStatus(status);
            this.stateTimeBinding.setSendStatus(sendStatus);
            this.stateTimeBinding.setTimestamp(date);
            this.image.setOnClickListener(nodeOnPhotoClick);
            this.image.setOnLongClickListener(nodeShowPhotoOptionsDialog);
            ChatBindingAdapter.bindImageMessage(this.image, url, thumbnailUrl, (String) null, true, resolution, false);
        }

        if ((dirtyFlags & 24L) != 0) {
            this.nameView.setVisibility(nameVisibility);
        }
        if ((dirtyFlags & 25L) != 0) {
            ContactBindingAdapter.setMessageSenderName(this.nameView, nameNode);
        }
        // The style is a constant, so only a full rebind sets it.
        if ((dirtyFlags & 16) != 0) {
            this.stateTimeBinding.setStyle(MsgStateTimeStyle.LIGHT_IN);
        }
        if ((dirtyFlags & 23L) != 0) {
            // Visibility is applied on every mask-23 pass, but the alpha depends on the build SDK
            // check below.
            this.overlay.setVisibility(overlayVisibility);
            // Visibility is always set. The alpha is applied only when getBuildSdkInt() returns at least 11.
            if (getBuildSdkInt() >= 11) {
                this.overlay.setAlpha(overlayAlpha);
            }
        }
        // Flushes the included layout now, so it changes in the same pass as this card's views.
        stateTimeBinding.executePendingBindings();
    }

    public static CardMsgImageInBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses a view whose tag is not this layout's expected tag, throwing instead of binding
        // the wrong hierarchy.
        if (!"layout/card_msg_image_in_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        CardMsgImageInBinding binding = new CardMsgImageInBinding(bindingComponent, view);
        return binding;
    }

    static {
        // The include at index 3 (the image container) puts layout_msg_state_time's binding into
        // slot 6, which the constructor reads as stateTimeBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(3, new String[]{"layout_msg_state_time"}, new int[]{6}, new int[]{R.layout.layout_msg_state_time});
        sViewsWithIds = null;
    }

    /**
     * Forwards a photo click to the node. onClick assumes a non-null node. executeBindings() installs this
     * listener only when setNode returned it, which happens only for a non-null node.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private MessageNode value;

        public OnClickListenerImpl1 setNode(MessageNode value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onPhotoClick(arg0);
        }
    }

    /**
     * Forwards a long-press to the node and returns its result as the flag telling Android whether
     * the event was consumed.
     */
    public static class OnLongClickListenerI implements View.OnLongClickListener {
        private MessageNode value;

        /**
         * Returning null for a null node means executeBindings installs no listener in that case,
         * so onLongClick is not reached with a null value by that path.
         */
        public OnLongClickListenerI setNode(MessageNode value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public boolean onLongClick(View arg0) {
            return this.value.showPhotoOptionsDialog(arg0);
        }
    }

    /**
     * Forwards avatar clicks to the node and follows the same rule as the other holders: setNode
     * returns null for a null node.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private MessageNode value;

        public OnClickListenerImpl setNode(MessageNode value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onAvatarClick(arg0);
        }
    }
}
