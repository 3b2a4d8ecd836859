/*
 * Binds an outgoing image-message card. A MessageNode, plus send-progress, message-id and
 * upload-progress values, drives the sender avatar, failure icon, image, a dimming overlay, an
 * upload-percentage caption and an included state/time layout. Each setter stores its value, ORs a
 * dirty bit and requests a rebind. executeBindings later snapshots and clears those bits under the
 * object's lock and recomputes only the expressions whose inputs changed. Click listeners are
 * pooled per binding and re-pointed at the current node, and the include is driven from here and
 * flushed at the end of each pass.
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

public class CardMsgImageOutBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final SimpleDraweeView photo;
    private final LinearLayout root;
    private final TextView statusIcon;
    private final FrameLayout statusContainer;
    private final LayoutMsgStateTimeBinding stateTimeBinding;
    private final SimpleDraweeView imageView;
    private final View overlay;
    private final LinearLayout captionLayout;
    private final TextView captionText;
    private MessageNode mMessageNode;
    /**
     * Listener holders are created on the first bind with a non-null node and then reused, so
     * rebinding a recycled card only re-points them.
     */
    private OnClickListenerImpl mMessageNodeOnAvatarClickAndroidViewViewOnClickListener;
    private OnLongClickListenerI mMessageNodeShowPhotoOptionsDialogAndroidViewViewOnLongClickListener;
    /**
     * Nullable; a null send progress hides the progress overlay unless the message is a draft or
     * sending.
     */
    private Float mSendProgress;
    /**
     * Compared with both the message's local and remote ids to decide whether sendProgress belongs
     * to this card.
     */
    private String mMessageId;
    private OnClickListenerImpl1 mMessageNodeOnFailedClickAndroidViewViewOnClickListener;
    /**
     * Nullable; null renders as "0%" in the caption.
     */
    private Float mUploadProgress;
    private OnClickListenerImpl2 mMessageNodeOnPhotoClickAndroidViewViewOnClickListener;
    // Bits 0x1-0x8 mark changed variables, 0x10 forces a full rebind.
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The view at index 2 (statusContainer) hosts the included layout_msg_state_time, whose
        // binding lands at index 8 of the mapped array.
        sIncludes.setIncludes(2, new String[]{"layout_msg_state_time"}, new int[]{8}, new int[]{R.layout.layout_msg_state_time});
        // No views are looked up by id; every bound view is reached through the tag-based mapping.
        sViewsWithIds = null;
    }

    public CardMsgImageOutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: indices 0-7 are views of this layout and 8 is the include's binding.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.photo = (SimpleDraweeView) bindings[7];
        // Clearing each tag removes the marker used for mapping, so the view's tag is left unset
        // after binding.
        this.photo.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.statusIcon = (TextView) bindings[1];
        this.statusIcon.setTag(null);
        this.statusContainer = (FrameLayout) bindings[2];
        this.statusContainer.setTag(null);
        this.stateTimeBinding = (LayoutMsgStateTimeBinding) bindings[8];
        this.imageView = (SimpleDraweeView) bindings[3];
        this.imageView.setTag(null);
        this.overlay = (View) bindings[4];
        this.overlay.setTag(null);
        this.captionLayout = (LinearLayout) bindings[5];
        this.captionLayout.setTag(null);
        this.captionText = (TextView) bindings[6];
        this.captionText.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings apply every expression, including the constant style on
        // the include.
        invalidateAll();
    }

    /**
     * This overwrites any pending bits with 0x10 alone. Every block in executeBindings() tests a mask that
     * contains 0x10 (0x11, 0x17, 0x18, 0x10), so every view is recomputed. The include is
     * invalidated as well so its views rebind too.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        this.stateTimeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.stateTimeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 4:
                setSendProgress((Float) variable);
                return true;
            case 5:
                setMessageId((String) variable);
                return true;
            case 69:
                setUploadProgress((Float) variable);
                return true;
            case 62:
                setMessageNode((MessageNode) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 0x1 drives the listeners, avatar, status icon, image, caption visibility and include,
     * and it also feeds the overlay.
     */
    public void setMessageNode(MessageNode messageNode) {
        this.mMessageNode = messageNode;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    /**
     * Bit 0x2 only enters the 0x17 group, so a progress change can alter the overlay but never the
     * image or icons.
     */
    public void setSendProgress(Float sendProgress) {
        this.mSendProgress = sendProgress;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    /**
     * Bit 0x4 likewise reaches the views only through the id match that decides the overlay.
     */
    public void setMessageId(String messageId) {
        this.mMessageId = messageId;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        super.requestRebind();
    }

    /**
     * Bit 0x8 only enters the 0x18 group, which ends in the caption text.
     */
    public void setUploadProgress(Float uploadProgress) {
        this.mUploadProgress = uploadProgress;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Bits above 0x10 record which branch of each conditional expression was taken.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a setter running during this pass re-marks its bit
        // for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean sendingOrDraft = false;
        boolean sending = false;
        MessageNode messageNode = this.mMessageNode;
        Float sendProgress = this.mSendProgress;
        long messageDate = 0L;
        String messageId = this.mMessageId;
        int statusIconVisibility = 0;
        Float uploadProgress = this.mUploadProgress;
        boolean idMatches = false;
        XRushMessage message = null;
        float overlayAlpha = 0.0F;
        String progressText = null;
        XRushFileResolution mediaResolution;
        OnLongClickListenerI photoLongClickListener;
        boolean draft;
        String mediaUrl;
        XRushMessageStatus messageStatus;
        OnClickListenerImpl2 photoClickListener;
        OnClickListenerImpl1 failedClickListener;
        String mediaLocation;
        String mediaThumbnailUrl;
        XRushMessageSendStatus messageSendStatus;
        OnClickListenerImpl avatarClickListener;
        if ((0x17L & dirtyFlags) != 0L) {
            // Listeners are rebuilt only when the node changed or on a full rebind. With a null
            // node they all stay null, and the views lose their handlers.
            if ((0x11L & dirtyFlags) != 0L && messageNode != null) {
                OnClickListenerImpl avatarClickImpl;
                if (this.mMessageNodeOnAvatarClickAndroidViewViewOnClickListener == null) {
                    avatarClickImpl = new OnClickListenerImpl();
                    this.mMessageNodeOnAvatarClickAndroidViewViewOnClickListener = avatarClickImpl;
                } else {
                    avatarClickImpl = this.mMessageNodeOnAvatarClickAndroidViewViewOnClickListener;
                }
                avatarClickListener = avatarClickImpl.setMessageNode(messageNode);
                OnLongClickListenerI photoLongClickImpl;
                if (this.mMessageNodeShowPhotoOptionsDialogAndroidViewViewOnLongClickListener == null) {
                    photoLongClickImpl = new OnLongClickListenerI();
                    this.mMessageNodeShowPhotoOptionsDialogAndroidViewViewOnLongClickListener = photoLongClickImpl;
                } else {
                    photoLongClickImpl = this.mMessageNodeShowPhotoOptionsDialogAndroidViewViewOnLongClickListener;
                }
                photoLongClickListener = photoLongClickImpl.setMessageNode(messageNode);
                OnClickListenerImpl1 failedClickImpl;
                if (this.mMessageNodeOnFailedClickAndroidViewViewOnClickListener == null) {
                    failedClickImpl = new OnClickListenerImpl1();
                    this.mMessageNodeOnFailedClickAndroidViewViewOnClickListener = failedClickImpl;
                } else {
                    failedClickImpl = this.mMessageNodeOnFailedClickAndroidViewViewOnClickListener;
                }
                failedClickListener = failedClickImpl.setMessageNode(messageNode);
                OnClickListenerImpl2 photoClickImpl;
                if (this.mMessageNodeOnPhotoClickAndroidViewViewOnClickListener == null) {
                    photoClickImpl = new OnClickListenerImpl2();
                    this.mMessageNodeOnPhotoClickAndroidViewViewOnClickListener = photoClickImpl;
                } else {
                    photoClickImpl = this.mMessageNodeOnPhotoClickAndroidViewViewOnClickListener;
                }
                photoClickListener = photoClickImpl.setMessageNode(messageNode);
            } else {
                photoLongClickListener = null;
                avatarClickListener = null;
                failedClickListener = null;
                photoClickListener = null;
            }
            if (messageNode != null) {
                message = messageNode.getMessage();
            }
            if (message != null) {
                messageSendStatus = message.mMessageSendStatus;
            } else {
                messageSendStatus = null;
            }
            // A null node or message gives a null status, which is neither DRAFT nor FAILED.
            draft = messageSendStatus == XRushMessageSendStatus.DRAFT;
            if ((0x17L & dirtyFlags) != 0L) {
                if (draft) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((0x11L & dirtyFlags) != 0L) {
                boolean failed = messageSendStatus == XRushMessageSendStatus.FAILED;
                if ((0x11L & dirtyFlags) != 0L) {
                    if (failed) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                // 0 is VISIBLE and 4 is INVISIBLE, so the failure icon keeps its space when
                // hidden.
                statusIconVisibility = failed ? 0 : 4;
            }
            // Media and status fields are read only for node changes. For progress or id changes
            // they stay null but are never applied, because the view updates below use the same
            // 0x11 guard.
            if ((0x11L & dirtyFlags) != 0L) {
                XRushFileInfo media;
                if (message != null) {
                    messageDate = message.mDate;
                    media = message.mMedia;
                    messageStatus = message.mMessageStatus;
                } else {
                    messageStatus = null;
                    media = null;
                }
                if (media != null) {
                    mediaThumbnailUrl = media.mThumbnailUrl;
                    mediaUrl = media.mUrl;
                    mediaLocation = media.mLocation;
                    mediaResolution = media.mResolution;
                } else {
                    mediaResolution = null;
                    mediaUrl = null;
                    mediaThumbnailUrl = null;
                    mediaLocation = null;
                }
            } else {
                mediaUrl = null;
                mediaResolution = null;
                mediaLocation = null;
                mediaThumbnailUrl = null;
                messageStatus = null;
                messageDate = 0L;
            }
        } else {
            draft = false;
            mediaThumbnailUrl = null;
            photoLongClickListener = null;
            mediaLocation = null;
            messageStatus = null;
            mediaResolution = null;
            avatarClickListener = null;
            messageSendStatus = null;
            messageDate = 0L;
            mediaUrl = null;
            failedClickListener = null;
            photoClickListener = null;
            statusIconVisibility = 0;
        }
        boolean uploadProgressNull;
        if ((0x18L & dirtyFlags) != 0L) {
            uploadProgressNull = uploadProgress == null;
            if ((0x18L & dirtyFlags) != 0L) {
                if (uploadProgressNull) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
        } else {
            uploadProgressNull = false;
        }
        // SENDING is evaluated only on the non-draft branch (0x20), because a draft already
        // decides sendingOrDraft.
        if ((0x20L & dirtyFlags) != 0L) {
            sending = messageSendStatus == XRushMessageSendStatus.SENDING;
        }
        // Example: an upload progress of 0.5 gives (int)(0.5 * 99) = 49, so "49%", and 1.0 gives
        // "99%". This is computed only when the progress is non-null (bit 0x800000).
        String uploadPercentText = (0x800000L & dirtyFlags) != 0L
                ? (int) ((uploadProgress != null ? uploadProgress.floatValue() : 0.0F) * 99.0F) + "%"
                : null;
        int captionVisibility;
        if ((0x17L & dirtyFlags) != 0L) {
            sendingOrDraft = draft ? true : sending;
            if ((0x17L & dirtyFlags) != 0L) {
                if (sendingOrDraft) {
                    dirtyFlags = dirtyFlags | 0x100L | 0x400000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x80L | 0x200000L;
                }
            }
            if ((0x11L & dirtyFlags) != 0L) {
                if (sendingOrDraft) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((0x11L & dirtyFlags) != 0L) {
                // The caption is shown while the message is a draft or sending, and otherwise kept
                // invisible.
                captionVisibility = sendingOrDraft ? 0 : 4;
            } else {
                captionVisibility = 0;
            }
        } else {
            captionVisibility = 0;
        }
        if ((0x18L & dirtyFlags) != 0L) {
            progressText = uploadProgressNull ? "0%" : uploadPercentText;
        }
        XRushMessage idMessage;
        boolean msgIdMatches;
        // Bits 0x80 and 0x200000 are set only when the message is neither draft nor sending, so
        // the id comparison is skipped in those states.
        if ((0x200080L & dirtyFlags) != 0L) {
            if (messageNode != null) {
                idMessage = messageNode.getMessage();
            } else {
                idMessage = null;
            }
            msgIdMatches = TextUtils.equals(messageId, idMessage != null ? idMessage.mMsgId : null);
            if ((0x200080L & dirtyFlags) != 0L) {
                if (msgIdMatches) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
        } else {
            msgIdMatches = false;
            idMessage = null;
        }
        boolean remoteIdMatches;
        // The remote id is tried only when the local id did not match (0x20000).
        if ((0x20000L & dirtyFlags) != 0L) {
            if (messageNode != null) {
                idMessage = messageNode.getMessage();
            }
            remoteIdMatches = TextUtils.equals(messageId, idMessage != null ? idMessage.mRMsgId : null);
        } else {
            remoteIdMatches = false;
        }
        if ((0x200080L & dirtyFlags) != 0L) {
            if (msgIdMatches) {
                remoteIdMatches = true;
            }
            if ((0x200080L & dirtyFlags) != 0L) {
                if (remoteIdMatches) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            // idMatches is true when messageId equals either mMsgId or mRMsgId. TextUtils.equals
            // also counts two nulls as equal.
            idMatches = remoteIdMatches;
        }
        boolean showSendProgress;
        // Send progress counts only when it is non-null and the ids match, so progress reported
        // for another message does not dim this card.
        if ((0x400L & dirtyFlags) != 0L) {
            showSendProgress = sendProgress != null;
        } else {
            showSendProgress = false;
        }
        if ((0x200080L & dirtyFlags) != 0L) {
            if (!idMatches) {
                showSendProgress = false;
            }
            if ((0x200000L & dirtyFlags) != 0L) {
                if (showSendProgress) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
        } else {
            showSendProgress = false;
        }
        int overlayVisibility;
        if ((0x17L & dirtyFlags) != 0L) {
            // Example: status SENT, messageId equal to mMsgId and sendProgress 0.3 give a visible
            // overlay with alpha 0.3. A draft or sending message gets a visible overlay at alpha
            // 1.0, and anything else hides it.
            boolean overlayShown = sendingOrDraft ? true : showSendProgress;
            if ((0x17L & dirtyFlags) != 0L) {
                if (overlayShown) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            overlayVisibility = overlayShown ? 0 : 4;
        } else {
            overlayVisibility = 0;
        }
        // progressAlpha is non-null whenever sendingOrDraft is false, because bit 0x200000 is set
        // on that branch. The unboxing on the next use depends on this.
        Float progressAlpha = (0x200000L & dirtyFlags) != 0L
                ? Float.valueOf(showSendProgress ? sendProgress.floatValue() : 1.0F)
                : null;
        if ((0x17L & dirtyFlags) != 0L) {
            overlayAlpha = sendingOrDraft ? 1.0F : progressAlpha.floatValue();
        }
        // All node-derived view state is applied together here, only when the node changed or a
        // full rebind was requested.
        if ((0x11L & dirtyFlags) != 0L) {
            this.photo.setOnClickListener(avatarClickListener);
            ContactBindingAdapter.setMessageSenderAvatar(this.photo, messageNode);
            this.statusIcon.setOnClickListener(failedClickListener);
            this.statusIcon.setVisibility(statusIconVisibility);
            ChatBindingAdapter.bindImageSize(this.statusContainer, mediaResolution);
            this.stateTimeBinding.setStatus(messageStatus);
            this.stateTimeBinding.setSendStatus(messageSendStatus);
            this.stateTimeBinding.setTimestamp(Long.valueOf(messageDate));
            this.imageView.setOnClickListener(photoClickListener);
            this.imageView.setOnLongClickListener(photoLongClickListener);
            ChatBindingAdapter.bindImageMessage(this.imageView, mediaUrl, mediaThumbnailUrl, mediaLocation, false, mediaResolution, true);
            this.captionLayout.setVisibility(captionVisibility);
        }
        // The include's style never changes, so it is set only on a full rebind.
        if ((0x10L & dirtyFlags) != 0L) {
            this.stateTimeBinding.setStyle(MsgStateTimeStyle.LIGHT_OUT);
        }
        if ((0x17L & dirtyFlags) != 0L) {
            this.overlay.setVisibility(overlayVisibility);
            // View.setAlpha exists from API 11, so on older platforms the overlay keeps its
            // default alpha.
            if (getBuildSdkInt() >= 11) {
                this.overlay.setAlpha(overlayAlpha);
            }
        }
        if ((0x18L & dirtyFlags) != 0L) {
            this.captionText.setText(progressText);
        }
        // Flushes the include immediately, so its status, send status and timestamp are applied in
        // the same pass as this card.
        this.stateTimeBinding.executePendingBindings();
    }

    /**
     * Accepts only a root carrying this layout's tag. Any other view throws a RuntimeException
     * naming the tag it found.
     */
    public static CardMsgImageOutBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/card_msg_image_out_0".equals(view.getTag())) {
            return new CardMsgImageOutBinding(bindingComponent, view);
        }
        throw new RuntimeException(new StringBuilder().append("view tag isn't correct on view:").append(view.getTag()).toString());
    }

    /**
     * Each listener class holds the node it forwards to. setMessageNode returns null for a null
     * node, so a view gets no handler instead of one that would fail on click. Here, the
     * long-click result from showPhotoOptionsDialog decides whether the event is consumed.
     */
    public static class OnLongClickListenerI implements View.OnLongClickListener {
        private MessageNode value;

        public OnLongClickListenerI setMessageNode(MessageNode value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public boolean onLongClick(View arg0) {
            return this.value.showPhotoOptionsDialog(arg0);
        }
    }

    /**
     * Forwards taps on the sender avatar to the node.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private MessageNode value;

        public OnClickListenerImpl setMessageNode(MessageNode value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onAvatarClick(arg0);
        }
    }

    /**
     * Forwards taps on the failure icon to the node.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private MessageNode value;

        public OnClickListenerImpl1 setMessageNode(MessageNode value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onFailedClick(arg0);
        }
    }

    /**
     * Forwards taps on the image to the node.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private MessageNode value;

        public OnClickListenerImpl2 setMessageNode(MessageNode value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onPhotoClick(arg0);
        }
    }
}
