/*
 * Binds an incoming text message card that quotes another message. Besides the message node, font
 * size, highlight id and selected flag, it takes a reply node that feeds an included reply-preview
 * layout. Each setter ORs one bit into mDirtyFlags under the object lock and requests a rebind.
 * executeBindings takes and clears the bits, derives branch bits, and updates only the views whose
 * inputs changed. The bubble gets a click listener that calls the node's reply handler and a
 * long-click listener for the options dialog, and the three included bindings are given values and
 * then flushed at the end of each pass.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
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

public class CardMsgTextInWithReplyBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final SimpleDraweeView avatarView;
    private String mMsgId;
    private boolean mSelected;
    private Float mTextSize;
    private MessageNode mReplyNode;
    private MessageNode mMessageNode;
    /**
     * The three listener objects are created lazily once and re-pointed at each new node through
     * setNode, so rebinding does not allocate.
     */
    private OnClickListenerImpl1 mMessageNodeOnReplyCli;
    private OnLongClickListenerI mMessageNodeOnLongClickS;
    private OnClickListenerImpl mMessageNodeOnClickAvatar;
    /**
     * Starts with every bit set; the constructor's invalidateAll call narrows this to the single
     * bit 0x20.
     */
    private long mDirtyFlags = -1L;
    private final TextView timeText;
    private final LinearLayout bubbleLayout;
    private final LayoutReplyMsgBinding replyMsgBinding;
    private final LayoutWebPreviewBinding webPreviewBinding;
    private final LayoutMsgStateTimeBinding msgStateTimeBinding;
    private final ChatMsgTextView msgText;
    private final LinearLayout rootLayout;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The reply, web preview and state/time layouts are included inside the bubble at index 3,
        // and their bindings fill slots 5, 6 and 7.
        sIncludes.setIncludes(3, new String[] {"layout_reply_msg", "layout_web_preview", "layout_msg_state_time"}, new int[] {5, 6, 7}, new int[] {R.layout.layout_reply_msg, R.layout.layout_web_preview, R.layout.layout_msg_state_time});
        // Null because no extra id-only views are mapped.
        sViewsWithIds = null;
    }

    public CardMsgTextInWithReplyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 avatar, 2 sender-name text, 3 bubble, 4 message text, 5 to 7 the
        // included bindings. The setTag(null) calls clear the tags that the mapping used.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.avatarView = (SimpleDraweeView) bindings[1];
        this.avatarView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeText = (TextView) bindings[2];
        this.timeText.setTag(null);
        this.bubbleLayout = (LinearLayout) bindings[3];
        this.bubbleLayout.setTag(null);
        this.replyMsgBinding = (LayoutReplyMsgBinding) bindings[5];
        this.webPreviewBinding = (LayoutWebPreviewBinding) bindings[6];
        this.msgStateTimeBinding = (LayoutMsgStateTimeBinding) bindings[7];
        this.msgText = (ChatMsgTextView) bindings[4];
        this.msgText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind of this binding and all three children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigned rather than ORed, because 0x20 is part of every mask executeBindings
                // tests, so it already implies the specific bits.
                mDirtyFlags = 0x20L;
        }
        this.replyMsgBinding.invalidateAll();
        this.webPreviewBinding.invalidateAll();
        this.msgStateTimeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work in this binding or in any of the three included bindings counts. Only
            // the read of mDirtyFlags needs the lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.replyMsgBinding.hasPendingBindings()) {
            return true;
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
        // Variable id 70 exists only in this layout and feeds the reply node. An unknown id
        // returns false, a wrong type throws ClassCastException, and a null for id 44 throws
        // NullPointerException when it is unboxed for setSelected.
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
            case 70 :
                setReplyNode((MessageNode) variable);
                return true;
        }
        return false;
    }

    /**
     * Bit 0x1 appears only in mask 0x21. Example: after setReplyNode alone, dirtyFlags is 0x1, and
     * since 0x2e, 0x22, 0x32 and 0x30 all AND to 0, the only view work is replyMsgBinding.setNode
     * plus the child flushes.
     */
    public void setReplyNode(MessageNode replyNode) {
        this.mReplyNode = replyNode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    /**
     * Bit 0x2 sits in masks 0x22 (listeners, avatar, text, preview, state/time), 0x2e (highlight)
     * and 0x32 (sender name).
     */
    public void setNode(MessageNode node) {
        this.mMessageNode = node;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    /**
     * Bits 0x4 and 0x8 appear only in mask 0x2e, so changing the text size or the highlight id
     * re-runs just the highlight check.
     */
    public void setTextSize(Float textSize) {
        this.mTextSize = textSize;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public void setMsgId(String msgId) {
        this.mMsgId = msgId;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }
    /**
     * Bit 0x10 is in masks 0x30 and 0x32, which drive the sender-name view's visibility and
     * content.
     */
    public void setSelected(boolean selected) {
        this.mSelected = selected;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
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
        // Snapshotting and clearing under the lock means a setter called mid-pass sets a new bit
        // and schedules another pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // dirty bits: 0x1 replyNode, 0x2 node, 0x4 textSize, 0x8 msgId, 0x10 selected, 0x20 invalidate all
        MessageNode replyNode = mReplyNode;
        MessageNode messageNode = mMessageNode;
        Float textSize = mTextSize;
        String msgId = this.mMsgId;
        boolean selected = mSelected;
        XRushMessageSendStatus messageNodeMsgSendStatus;
        boolean msgIdMatches;
        OnClickListenerImpl1 messageNodeOnReplyClick;
        OnClickListenerImpl messageNodeOnClickAvatar;
        XRushMessage messageNodeMsg;
        View.OnClickListener messageNodeWebPageClickListener;
        XRushMessage messageNodeMsgForIds;
        OnLongClickListenerI messageNodeOnLongClick;
        int messageNodeIsWebPage;
        CharSequence messageNodeDisplayText;
        XRushMessageStatus messageNodeMsgStatus;
        long messageNodeMsgDate;
        // Mask 0x2e covers node, text size, msgId and full invalidate. When only the text size or
        // msgId changed, the inner 0x22 block is skipped and its values stay null without being
        // applied.
        if ((0x2eL & dirtyFlags) != 0L) {
            if ((0x22L & dirtyFlags) != 0L) {
                if (messageNode != null) {
                    mMessageNodeOnLongClickS = (mMessageNodeOnLongClickS == null) ? (new OnLongClickListenerI()) : mMessageNodeOnLongClickS;
                    messageNodeOnLongClick = mMessageNodeOnLongClickS.setNode(messageNode);
                    mMessageNodeOnClickAvatar = (mMessageNodeOnClickAvatar == null) ? (new OnClickListenerImpl()) : mMessageNodeOnClickAvatar;
                    messageNodeOnClickAvatar = mMessageNodeOnClickAvatar.setNode(messageNode);
                    messageNodeWebPageClickListener = messageNode.getWebPageClickListener();
                    // The reply-click listener is kept next to the other two; all three return
                    // themselves because messageNode is non-null here.
                    mMessageNodeOnReplyCli = (mMessageNodeOnReplyCli == null) ? (new OnClickListenerImpl1()) : mMessageNodeOnReplyCli;
                    messageNodeOnReplyClick = mMessageNodeOnReplyCli.setNode(messageNode);
                    messageNodeMsg = messageNode.getMessage();
                    messageNodeDisplayText = messageNode.getDisplayText();
                } else {
                    messageNodeMsg = null;
                    messageNodeDisplayText = null;
                    messageNodeOnLongClick = null;
                    messageNodeOnClickAvatar = null;
                    messageNodeWebPageClickListener = null;
                    messageNodeOnReplyClick = null;
                }
                // A null message gives a null type, which never equals WEB_PAGE, so the flag stays
                // 0 and branch bit 0x4000 is set below.
                if ((messageNodeMsg != null ? messageNodeMsg.mMessageType : null) == XRushMessageType.WEB_PAGE) {
                    messageNodeIsWebPage = 1;
                } else {
                    messageNodeIsWebPage = 0;
                }
                if ((0x22L & dirtyFlags) != 0L) {
                    if (messageNodeIsWebPage != 0) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
            } else {
                messageNodeOnLongClick = null;
                messageNodeOnClickAvatar = null;
                messageNodeWebPageClickListener = null;
                messageNodeOnReplyClick = null;
                messageNodeIsWebPage = 0;
                messageNodeMsg = null;
                messageNodeDisplayText = null;
            }
            // The message is fetched here as well, because the id comparison must run even when
            // the node itself did not change.
            if (messageNode != null) {
                messageNodeMsgForIds = messageNode.getMessage();
            } else {
                messageNodeMsgForIds = null;
            }
            // TextUtils.equals counts two nulls as equal, so a null msgId matches when there is no
            // node or the message id is null.
            msgIdMatches = TextUtils.equals(msgId, messageNodeMsgForIds != null ? messageNodeMsgForIds.mMsgId : null);
            if ((0x2eL & dirtyFlags) != 0L) {
                if (msgIdMatches) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            // Status fields are read only when the state/time row is rebound under 0x22; otherwise
            // they default to null and 0.
            if ((0x22L & dirtyFlags) != 0L && messageNodeMsgForIds != null) {
                messageNodeMsgStatus = messageNodeMsgForIds.mMessageStatus;
                messageNodeMsgDate = messageNodeMsgForIds.mDate;
                messageNodeMsgSendStatus = messageNodeMsgForIds.mMessageSendStatus;
            } else {
                messageNodeMsgDate = 0L;
                messageNodeMsgSendStatus = null;
                messageNodeMsgStatus = null;
            }
        } else {
            messageNodeOnLongClick = null;
            messageNodeWebPageClickListener = null;
            messageNodeMsg = null;
            messageNodeMsgDate = 0L;
            msgIdMatches = false;
            messageNodeMsgSendStatus = null;
            messageNodeMsgStatus = null;
            messageNodeOnClickAvatar = null;
            messageNodeOnReplyClick = null;
            messageNodeIsWebPage = 0;
            messageNodeDisplayText = null;
            messageNodeMsgForIds = null;
        }
        int senderNameVisibility;
        // Example: selected true sets branch bits 0x80 and 0x200, gives VISIBLE, and passes
        // messageNode to setMessageSenderName; false gives GONE and null.
        if ((0x32L & dirtyFlags) != 0L) {
            if ((0x30L & dirtyFlags) != 0L) {
                if (selected) {
                    dirtyFlags = 0x80L | dirtyFlags;
                } else {
                    dirtyFlags = 0x40L | dirtyFlags;
                }
            }
            if ((0x32L & dirtyFlags) != 0L) {
                if (selected) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((0x30L & dirtyFlags) != 0L) {
                senderNameVisibility = selected ? View.VISIBLE : View.GONE;
            } else {
                senderNameVisibility = 0;
            }
        } else {
            senderNameVisibility = 0;
        }
        // when the message id does not match, the reply message id may still match
        boolean blinkMatch = (0x1000L & dirtyFlags) != 0L ? TextUtils.equals(msgId, messageNodeMsgForIds != null ? messageNodeMsgForIds.mRMsgId : null) : false;
        XRushFileInfo messageNodeMedia;
        boolean showWebPreview;
        // Runs only when branch bit 0x8000 marked a web page. A null media yields a null status,
        // which is not EMPTY, so showWebPreview is then true.
        if ((0x8000L & dirtyFlags) != 0L) {
            if (messageNodeMsg != null) {
                messageNodeMedia = messageNodeMsg.mMedia;
            } else {
                messageNodeMedia = null;
            }
            showWebPreview = (messageNodeMedia != null ? messageNodeMedia.mWebPageStatus : null) != XWebPageStatus.EMPTY;
        } else {
            messageNodeMedia = null;
            showWebPreview = false;
        }
        MessageNode senderNameNode = (0x32L & dirtyFlags) != 0L ? selected ? messageNode : null : null;
        // blinkMatch is true when msgId equals the message id, or else the reply id mRMsgId
        // computed just above. Example: msgId "x" with message id "x" sets 0x2000, skips the reply
        // check and forces blinkMatch true.
        if ((0x2eL & dirtyFlags) != 0L) {
            if (msgIdMatches) {
                blinkMatch = true;
            }
            if ((0x2eL & dirtyFlags) != 0L) {
                if (blinkMatch) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        } else {
            blinkMatch = false;
        }
        if ((0x22L & dirtyFlags) != 0L) {
            if (messageNodeIsWebPage == 0) {
                showWebPreview = false;
            }
            if ((0x22L & dirtyFlags) != 0L) {
                if (showWebPreview) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        } else {
            showWebPreview = false;
        }
        // When showWebPreview is true the media is read from the message; otherwise the next line
        // replaces the value with null anyway.
        XRushFileInfo webPreviewMedia = (0x20000L & dirtyFlags) != 0L && messageNodeMsg != null ? messageNodeMsg.mMedia : messageNodeMedia;
        // The highlight receives textSize only on an id match and null otherwise.
        Float blinkTextSize = (0x2eL & dirtyFlags) != 0L ? blinkMatch ? textSize : null : null;
        XRushFileInfo webPreviewFileInfo = (0x22L & dirtyFlags) != 0L ? showWebPreview ? webPreviewMedia : null : null;
        // Node-driven updates, all gated by 0x22, so a size, id or selection change leaves the
        // listeners, avatar, text and state/time untouched.
        if ((0x22L & dirtyFlags) != 0L) {
            this.avatarView.setOnClickListener(messageNodeOnClickAvatar);
            ContactBindingAdapter.setMessageSenderAvatar(this.avatarView, messageNode);
            // A tap on the bubble calls onReplyClick and a long press calls showOptionsDialog; the
            // message text carries the same long-click listener.
            this.bubbleLayout.setOnClickListener(messageNodeOnReplyClick);
            this.bubbleLayout.setOnLongClickListener(messageNodeOnLongClick);
            this.webPreviewBinding.setClickListener(messageNodeWebPageClickListener);
            this.webPreviewBinding.setMessage(messageNode);
            // The preview binding receives showWebPreview through setIsOutgoing, and a null file
            // info when no preview is shown.
            this.webPreviewBinding.setIsOutgoing(showWebPreview);
            this.webPreviewBinding.setFileInfo(webPreviewFileInfo);
            this.msgStateTimeBinding.setStatus(messageNodeMsgStatus);
            this.msgStateTimeBinding.setSendStatus(messageNodeMsgSendStatus);
            this.msgStateTimeBinding.setTimestamp(Long.valueOf(messageNodeMsgDate));
            this.msgText.setOnLongClickListener(messageNodeOnLongClick);
            this.msgText.setEmotionText(messageNodeDisplayText);
        }
        if ((0x30L & dirtyFlags) != 0L) {
            this.timeText.setVisibility(senderNameVisibility);
        }
        if ((0x32L & dirtyFlags) != 0L) {
            ContactBindingAdapter.setMessageSenderName(this.timeText, senderNameNode);
        }
        if ((0x2eL & dirtyFlags) != 0L) {
            ChatBindingAdapter.bindBlinkHighlight(this.bubbleLayout, blinkTextSize, BlinkConfig.TEXT_IN);
        }
        // The reply layout depends only on the reply node, so the main node's bits do not rebind
        // it.
        if ((0x21L & dirtyFlags) != 0L) {
            this.replyMsgBinding.setNode(replyNode);
        }
        // These constant values are set only on a full invalidate: the reply colour is resolved
        // from R.color.gray against the root view, the preview highlight is off, and the
        // state/time style is NORMAL_IN.
        if ((0x20L & dirtyFlags) != 0L) {
            this.replyMsgBinding.setColor(DynamicUtil.getColorFromResource(getRoot(), R.color.gray));
            this.webPreviewBinding.setHighlight(false);
            this.msgStateTimeBinding.setStyle(MsgStateTimeStyle.NORMAL_IN);
        }
        // Flushes all three children so the values set above appear in this pass.
        this.replyMsgBinding.executePendingBindings();
        this.webPreviewBinding.executePendingBindings();
        this.msgStateTimeBinding.executePendingBindings();
    }

    public static CardMsgTextInWithReplyBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's own tag string; any other tag throws RuntimeException.
        if (!"layout/card_msg_text_in_with_reply_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMsgTextInWithReplyBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private MessageNode messageNode;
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
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private MessageNode messageNode;
        /**
         * Returns null for a null node so no click listener is installed; onClick dereferences
         * messageNode and depends on this.
         */
        public OnClickListenerImpl1 setNode(MessageNode node) {
            this.messageNode = node;
            return this.messageNode == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.messageNode.onReplyClick(arg0);
        }
    }
    // Listener Stub Implementations
    public static class OnLongClickListenerI implements android.view.View.OnLongClickListener{
        private MessageNode messageNode;
        /**
         * Same null-for-null contract as the click listeners. onLongClick returns
         * showOptionsDialog's result to say whether the press was consumed.
         */
        public OnLongClickListenerI setNode(MessageNode node) {
            this.messageNode = node;
            return this.messageNode == null ? null : this;
        }
        @Override
        public boolean onLongClick(android.view.View arg0) {
            return this.messageNode.showOptionsDialog(arg0);
        }
    }
}
