/*
 * Binds an incoming text message card: a MessageNode, a font size, a message id to highlight and a
 * selected flag drive the avatar, the sender-name text, the text bubble and two included layouts,
 * a web page preview and a state/time row. Each setter stores its value, ORs one bit into
 * mDirtyFlags under the object lock and requests a rebind. executeBindings later takes and clears
 * those bits, derives extra branch bits, and touches only the views whose inputs changed. The
 * included bindings receive their values in that pass and are flushed at its end, and the
 * constructor forces one full bind before first display.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.ChatBindingAdapter;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.model.BlinkConfig;
import com.ralleria.ui.model.MsgStateTimeStyle;
import com.ralleria.ui.widget.chat.ChatMsgTextView;
import com.weldera.rush.core.XRushFileInfo;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageSendStatus;
import com.weldera.rush.core.XRushMessageStatus;
import com.weldera.rush.core.XRushMessageType;
import com.weldera.rush.core.XWebPageStatus;

public class CardMsgTextInBinding extends ViewDataBinding {
    /**
     * The two layouts are included inside the view at binding index 3, the bubble, and their
     * bindings land in slots 5 and 6 of the mapped array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because no extra id-only views are mapped; the bound views come from the tagged slots.
     */
    private static final SparseIntArray sViewsWithIds;
    public final SimpleDraweeView avatarView;
    private Float mTextSize;
    private MessageNode mNode;
    private String mMsgId;
    private boolean mSelected;
    /**
     * Both listener objects are created lazily once and then re-pointed at the current node, so
     * binding a new node allocates nothing.
     */
    private OnLongClickListenerI mMNodeOnLongClickS;
    private OnClickListenerImpl mMNodeOnClickAvatar;
    /**
     * Starts with every bit set; the constructor's invalidateAll call replaces this with the
     * single bit 0x10.
     */
    private long mDirtyFlags = -1L;
    private final TextView timeText;
    private final LinearLayout bubbleLayout;
    private final LayoutWebPreviewBinding webPreviewBinding;
    private final LayoutMsgStateTimeBinding msgStateTimeBinding;
    private final ChatMsgTextView msgText;
    private final LinearLayout rootLayout;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(3, new String[] {"layout_web_preview", "layout_msg_state_time"}, new int[] {5, 6}, new int[] {R.layout.layout_web_preview, R.layout.layout_msg_state_time});
        sViewsWithIds = null;
    }

    public CardMsgTextInBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 avatar, 2 sender-name text, 3 bubble, 4 message text, 5 and 6 the
        // included bindings. The setTag(null) calls clear the layout tags that the mapping used.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.avatarView = (SimpleDraweeView) bindings[1];
        this.avatarView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeText = (TextView) bindings[2];
        this.timeText.setTag(null);
        this.bubbleLayout = (LinearLayout) bindings[3];
        this.bubbleLayout.setTag(null);
        this.webPreviewBinding = (LayoutWebPreviewBinding) bindings[5];
        this.msgStateTimeBinding = (LayoutMsgStateTimeBinding) bindings[6];
        this.msgText = (ChatMsgTextView) bindings[4];
        this.msgText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; until it runs, no view shows node data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigned rather than ORed: 0x10 is part of every mask tested in executeBindings,
                // so it already covers any pending specific bits.
                mDirtyFlags = 0x10L;
        }
        // The children are invalidated as well so their constant values are re-applied.
        this.webPreviewBinding.invalidateAll();
        this.msgStateTimeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True if this binding or either included binding still has work; the lock guards only
            // the read of mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.webPreviewBinding.hasPendingBindings()) {
            return true;
        }
        if (this.msgStateTimeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Maps data-binding variable ids to setters. An unknown id returns false, telling the
        // caller that the variable does not belong to this layout. A value of the wrong type
        // throws ClassCastException, and a null for id 44 throws NullPointerException when it is
        // unboxed for setSelected.
        switch(variableId) {
            case 4 :
                setTextSize((Float) variable);
                return true;
            case 5 :
                setMsgId((String) variable);
                return true;
            case 44 :
                setSelected((Boolean) variable);
                return true;
            case 62 :
                setNode((MessageNode) variable);
                return true;
        }
        return false;
    }

    /**
     * Bit 0x2. The text size is used only as the highlight size, so this bit appears only in mask
     * 0x17 and affects only bindBlinkHighlight.
     */
    public void setTextSize(Float textSize) {
        this.mTextSize = textSize;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    /**
     * Bit 0x1. A new node rebinds the listeners, avatar, text, state/time and preview (mask 0x11),
     * the highlight (0x17) and the sender name (0x19).
     */
    public void setNode(MessageNode Node) {
        this.mNode = Node;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    /**
     * Bit 0x4. Only mask 0x17 contains it, so changing the id re-runs the highlight check without
     * touching the listeners or the text.
     */
    public void setMsgId(String MsgId) {
        this.mMsgId = MsgId;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    /**
     * Bit 0x8, found in masks 0x18 and 0x19, which control the sender-name view's visibility and
     * content.
     */
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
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
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // dirty bits: 0x1 node, 0x2 textSize, 0x4 msgId, 0x8 selected, 0x10 invalidate all
        MessageNode node = mNode;
        Float textSize = mTextSize;
        String msgId = mMsgId;
        boolean selected = mSelected;
        XRushMessageSendStatus nodeMessageSendStatus;
        boolean msgIdMatches;
        int nodeIsWebPage;
        CharSequence nodeDisplayText;
        OnClickListenerImpl nodeOnClickAvatar;
        OnLongClickListenerI nodeOnLongClick;
        View.OnClickListener nodeWebPageClickListener;
        XRushMessageStatus nodeMessageStatus;
        XRushMessage nodeMessage;
        XRushMessage nodeMessageForIds;
        long nodeMessageDate;
        // Covers everything the node, text size or message id affect. Example: after setMsgId
        // alone, dirtyFlags is 0x4, so this block runs but the inner 0x11 block does not, and the
        // listeners and text stay null and are not applied.
        if ((0x17L & dirtyFlags) != 0L) {
            if ((0x11L & dirtyFlags) != 0L) {
                if (node != null) {
                    // Here node is non-null, so setNode returns the listener itself.
                    mMNodeOnLongClickS = (mMNodeOnLongClickS == null) ? new OnLongClickListenerI() : mMNodeOnLongClickS;
                    nodeOnLongClick = mMNodeOnLongClickS.setNode(node);
                    mMNodeOnClickAvatar = (mMNodeOnClickAvatar == null) ? new OnClickListenerImpl() : mMNodeOnClickAvatar;
                    nodeOnClickAvatar = mMNodeOnClickAvatar.setNode(node);
                    nodeWebPageClickListener = node.getWebPageClickListener();
                    nodeMessage = node.getMessage();
                    nodeDisplayText = node.getDisplayText();
                } else {
                    nodeMessage = null;
                    nodeOnLongClick = null;
                    nodeOnClickAvatar = null;
                    nodeDisplayText = null;
                    nodeWebPageClickListener = null;
                }
                // A null message yields a null type, which never equals WEB_PAGE, so the flag
                // stays 0.
                if ((nodeMessage != null ? nodeMessage.mMessageType : null) == XRushMessageType.WEB_PAGE) {
                    nodeIsWebPage = 1;
                } else {
                    nodeIsWebPage = 0;
                }
                if ((0x11L & dirtyFlags) != 0L) {
                    if (nodeIsWebPage != 0) {
                        // Branch bits 0x4000 and 0x2000 record the web-page outcome for the
                        // preview step further down.
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            } else {
                nodeOnLongClick = null;
                nodeOnClickAvatar = null;
                nodeWebPageClickListener = null;
                nodeIsWebPage = 0;
                nodeMessage = null;
                nodeDisplayText = null;
            }
            if (node != null) {
                // The message is read again outside the 0x11 block because the id comparison also
                // runs when only the text size or message id changed.
                nodeMessageForIds = node.getMessage();
            } else {
                nodeMessageForIds = null;
            }
            // TextUtils.equals treats two nulls as equal, so a null msgId matches a null node or a
            // message whose id is null.
            msgIdMatches = TextUtils.equals(msgId, nodeMessageForIds != null ? nodeMessageForIds.mMsgId : null);
            if ((0x17L & dirtyFlags) != 0L) {
                if (msgIdMatches) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            // Status, send status and date are needed only when the state/time layout is rebound
            // under 0x11. Otherwise they default to null and 0.
            if ((0x11L & dirtyFlags) != 0L && nodeMessageForIds != null) {
                nodeMessageStatus = nodeMessageForIds.mMessageStatus;
                nodeMessageDate = nodeMessageForIds.mDate;
                nodeMessageSendStatus = nodeMessageForIds.mMessageSendStatus;
            } else {
                nodeMessageStatus = null;
                nodeMessageDate = 0L;
                nodeMessageSendStatus = null;
            }
        } else {
            nodeMessageStatus = null;
            nodeIsWebPage = 0;
            nodeMessageForIds = null;
            msgIdMatches = false;
            nodeMessageSendStatus = null;
            nodeOnClickAvatar = null;
            nodeOnLongClick = null;
            nodeWebPageClickListener = null;
            nodeMessage = null;
            nodeDisplayText = null;
            nodeMessageDate = 0L;
        }
        int senderNameVisibility;
        // Values that depend on the selected flag: visibility under 0x18, the sender-name node
        // under 0x19.
        if ((0x19L & dirtyFlags) != 0L) {
            if ((0x18L & dirtyFlags) != 0L) {
                if (selected) {
                    dirtyFlags = 0x40L | dirtyFlags;
                } else {
                    dirtyFlags = 0x20L | dirtyFlags;
                }
            }
            if ((0x19L & dirtyFlags) != 0L) {
                if (selected) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((0x18L & dirtyFlags) != 0L) {
                // Example: selected true gives VISIBLE, and the node is passed on to
                // setMessageSenderName; false gives GONE and null.
                senderNameVisibility = selected ? View.VISIBLE : View.GONE;
            } else {
                senderNameVisibility = 0;
            }
        } else {
            senderNameVisibility = 0;
        }
        // when the message id does not match, the reply message id may still match
        boolean blinkMatch = (0x800L & dirtyFlags) != 0L ? TextUtils.equals(msgId, nodeMessageForIds != null ? nodeMessageForIds.mRMsgId : null) : false;
        XRushFileInfo nodeMessageMedia;
        boolean showWebPreview;
        // The preview decision runs only for web-page messages (bit 0x4000). A null media gives a
        // null status, which differs from EMPTY, so showWebPreview is true in that case.
        if ((0x4000L & dirtyFlags) != 0L) {
            if (nodeMessage != null) {
                nodeMessageMedia = nodeMessage.mMedia;
            } else {
                nodeMessageMedia = null;
            }
            showWebPreview = (nodeMessageMedia != null ? nodeMessageMedia.mWebPageStatus : null) != XWebPageStatus.EMPTY;
        } else {
            nodeMessageMedia = null;
            showWebPreview = false;
        }
        MessageNode senderNameNode = (0x19L & dirtyFlags) != 0L ? selected ? node : null : null;
        // blinkMatch ends true when the message id equals msgId or, failing that, the reply id
        // mRMsgId does. Example: msgId "a", message id "b", reply id "a": bit 0x800 is set, the
        // reply check gives true, and the highlight gets textSize.
        if ((0x17L & dirtyFlags) != 0L) {
            if (msgIdMatches) {
                blinkMatch = true;
            }
            if ((0x17L & dirtyFlags) != 0L) {
                if (blinkMatch) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        } else {
            blinkMatch = false;
        }
        if ((0x11L & dirtyFlags) != 0L) {
            if (nodeIsWebPage == 0) {
                showWebPreview = false;
            }
            if ((0x11L & dirtyFlags) != 0L) {
                if (showWebPreview) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        } else {
            showWebPreview = false;
        }
        XRushFileInfo webPreviewMedia = (0x10000L & dirtyFlags) != 0L && nodeMessage != null ? nodeMessage.mMedia : nodeMessageMedia;
        // The highlight receives textSize only on a match and null otherwise.
        Float blinkTextSize = (0x17L & dirtyFlags) != 0L ? blinkMatch ? textSize : null : null;
        XRushFileInfo webPreviewFileInfo = (0x11L & dirtyFlags) != 0L ? showWebPreview ? webPreviewMedia : null : null;
        // Node-driven updates. The same long-click listener goes on both the bubble and the text,
        // so a long press on either calls showOptionsDialog.
        if ((0x11L & dirtyFlags) != 0L) {
            this.avatarView.setOnClickListener(nodeOnClickAvatar);
            ContactBindingAdapter.setMessageSenderAvatar(this.avatarView, node);
            this.bubbleLayout.setOnLongClickListener(nodeOnLongClick);
            this.webPreviewBinding.setClickListener(nodeWebPageClickListener);
            this.webPreviewBinding.setMessage(node);
            // The preview binding receives showWebPreview through setIsOutgoing, and a null file
            // info whenever no preview is shown.
            this.webPreviewBinding.setIsOutgoing(showWebPreview);
            this.webPreviewBinding.setFileInfo(webPreviewFileInfo);
            this.msgStateTimeBinding.setStatus(nodeMessageStatus);
            this.msgStateTimeBinding.setSendStatus(nodeMessageSendStatus);
            this.msgStateTimeBinding.setTimestamp(Long.valueOf(nodeMessageDate));
            this.msgText.setOnLongClickListener(nodeOnLongClick);
            this.msgText.setEmotionText(nodeDisplayText);
        }
        if ((0x18L & dirtyFlags) != 0L) {
            this.timeText.setVisibility(senderNameVisibility);
        }
        if ((0x19L & dirtyFlags) != 0L) {
            ContactBindingAdapter.setMessageSenderName(this.timeText, senderNameNode);
        }
        if ((0x17L & dirtyFlags) != 0L) {
            ChatBindingAdapter.bindBlinkHighlight(this.bubbleLayout, blinkTextSize, BlinkConfig.TEXT_IN);
        }
        // Constant values are applied only on a full invalidate.
        if ((0x10L & dirtyFlags) != 0L) {
            this.webPreviewBinding.setHighlight(false);
            this.msgStateTimeBinding.setStyle(MsgStateTimeStyle.NORMAL_IN);
        }
        // Flushes the included bindings now, so the values set above appear in this same pass
        // instead of waiting for the children's own rebind.
        this.webPreviewBinding.executePendingBindings();
        this.msgStateTimeBinding.executePendingBindings();
    }

    public static CardMsgTextInBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag string is accepted; any other tag throws
        // RuntimeException.
        if (!"layout/card_msg_text_in_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMsgTextInBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private MessageNode messageNode;
        /**
         * Returns itself, or null for a null node so the view gets no listener; onClick relies on
         * this because it dereferences messageNode.
         */
        public OnClickListenerImpl setNode(MessageNode node) {
            this.messageNode = node;
            return this.messageNode == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.messageNode.onAvatarClick(arg0);
        }
    }
    // Listener Stub Implementations
    public static class OnLongClickListenerI implements android.view.View.OnLongClickListener{
        private MessageNode messageNode;
        public OnLongClickListenerI setNode(MessageNode node) {
            this.messageNode = node;
            return this.messageNode == null ? null : this;
        }
        @Override
        public boolean onLongClick(android.view.View arg0) {
            // Passes on showOptionsDialog's result, which tells Android whether the long press was
            // consumed.
            return this.messageNode.showOptionsDialog(arg0);
        }
    }
}
