/*
 * Binds an outgoing text-message card that quotes another message. A reply node feeds the included
 * reply layout, while the message node, blink alpha and highlighted id drive the card's own views
 * and the web preview and state/time layouts. Each setter raises a dirty bit under the object lock
 * and requests a rebind. executeBindings snapshots and clears the bits, recomputes the values
 * whose inputs changed and finally flushes all three included bindings. Four cached listener
 * objects are re-pointed at the message node on each rebind, and one of them forwards a tap on the
 * content to the node's onReplyClick.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class CardMsgTextOutWithReplyBinding extends ViewDataBinding {

    /**
     * Eight slots are filled by mapBindings: indices 0 to 4 are the card's own views and 5 to 7
     * are the bindings of the three layouts included inside contentLayout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts =
            new ViewDataBinding.IncludedLayouts(8);
    /**
     * No view is looked up by id, because every view is reached through its binding tag, so this
     * map stays null.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // All three layouts are included under the view at index 2, and their bindings land in
        // slots 5, 6 and 7 in the order listed.
        sIncludedLayouts.setIncludes(2, new String[]{"layout_reply_msg", "layout_web_preview",
                        "layout_msg_state_time"}, new int[]{5, 6,
                        7},
                new int[]{R.layout.layout_reply_msg, R.layout.layout_web_preview, R.layout.layout_msg_state_time});
        sViewsWithIds = null;
    }

    // 0x1 reply node, 0x2 message node, 0x4 blink alpha, 0x8 msg id, 0x10 initial bind; higher bits track derived values
    private long mDirtyFlags = -1L;
    private final RelativeLayout root;
    private final LayoutReplyMsgBinding replyBinding;
    private final LayoutWebPreviewBinding webPreviewBinding;
    private final LayoutMsgStateTimeBinding msgStateTimeBinding;
    public final SimpleDraweeView avatar;
    public final LinearLayout contentLayout;
    private final ChatMsgTextView msgText;
    private final TextView statusIcon;
    /**
     * The reply node feeds only the reply layout, while every other view on the card reads from
     * messageNode.
     */
    private MessageNode replyNode;
    private MessageNode messageNode;
    /**
     * Listener objects are created on the first bind that has a non-null message node and are then
     * reused, re-pointed on each pass through setNode.
     */
    private OnClickListenerImpl clickListener;
    private OnLongClickListenerI longClickListener;
    private Float blinkAlpha;
    private String msgId;
    private OnClickListenerImpl1 replyClickListener;
    private OnClickListenerImpl2 statusClickListener;

    /**
     * mapBindings walks the inflated tree once and returns the views and included bindings in slot
     * order. Each own view's tag is reset to null after it has been found, and invalidateAll
     * schedules the first full bind.
     */
    public CardMsgTextOutWithReplyBinding(DataBindingComponent component, View view) {
        // The last argument 0 registers no observable fields, so onFieldChange has nothing to
        // react to.
        super(component, view, 0);
        Object[] os = mapBindings(component, view, 8, sIncludedLayouts, sViewsWithIds);
        this.avatar = (SimpleDraweeView) os[1];
        this.avatar.setTag(null);
        this.root = (RelativeLayout) os[0];
        this.root.setTag(null);
        this.replyBinding = (LayoutReplyMsgBinding) os[5];
        this.webPreviewBinding = (LayoutWebPreviewBinding) os[6];
        this.msgStateTimeBinding = (LayoutMsgStateTimeBinding) os[7];
        this.msgText = (ChatMsgTextView) os[3];
        this.msgText.setTag(null);
        this.statusIcon = (TextView) os[4];
        this.statusIcon.setTag(null);
        this.contentLayout = (LinearLayout) os[2];
        this.contentLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Bit 16 alone recomputes everything, because every mask tested in executeBindings (0x1e,
     * 0x12, 0x11 and 0x10) includes it. All three included bindings are invalidated as well so
     * that they re-push their own views.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16;
        }
        replyBinding.invalidateAll();
        webPreviewBinding.invalidateAll();
        msgStateTimeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return (replyBinding.hasPendingBindings() || webPreviewBinding.hasPendingBindings() || msgStateTimeBinding.hasPendingBindings());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 70:
                setReplyNode((MessageNode) variable);
                break;
            case 62:
                setMessageNode((MessageNode) variable);
                break;
            case 4:
                setBlinkAlpha((Float) variable);
                break;
            case 5:
                setMsgId((String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Changing only the reply node touches nothing but the reply layout, because bit 0x1 appears
     * solely in mask 0x11 and not in 0x1e or 0x12.
     */
    public void setReplyNode(MessageNode replyNode) {
        this.replyNode = replyNode;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    /**
     * Each setter writes its field before raising its bit, so a pass that sees the bit also sees
     * the value. The rebind is deferred, so consecutive setter calls are applied in one pass.
     */
    public void setMessageNode(MessageNode messageNode) {
        this.messageNode = messageNode;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    /**
     * Only the blink depends on this value, through mask 0x1e, so a new alpha leaves the message
     * views alone.
     */
    public void setBlinkAlpha(Float blinkAlpha) {
        this.blinkAlpha = blinkAlpha;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    /**
     * A new id re-runs the id comparison and the blink, but the message views stay unchanged
     * because they are gated on mask 0x12.
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    /**
     * Nothing is observed, so field changes never dirty this binding, and updates come only from
     * the setters.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the bits in one locked step means a setter that runs during the pass
        // raises a new bit and causes another pass instead of being dropped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The fields are copied into locals once so the pass works on one consistent set of
        // inputs.
        MessageNode replyNode = this.replyNode;
        MessageNode messageNode = this.messageNode;
        OnLongClickListenerI nodeLongClickListener = null;
        OnClickListenerImpl nodeAvatarClickListener = null;
        Float blinkAlpha = this.blinkAlpha;
        long date = 0L;
        String msgId = this.msgId;
        View.OnClickListener webPageClickListener = null;
        OnClickListenerImpl1 nodeReplyClickListener = null;
        XRushMessage message = null;
        OnClickListenerImpl2 nodeFailedClickListener = null;
        CharSequence content = null;
        XRushMessageSendStatus sendStatus;
        int statusIconVisibility;
        XRushMessageStatus messageStatus;
        boolean isWebPage;
        boolean isMsgIdMatch;
        XRushMessage nodeMessage;
        // Mask 0x1e covers the message node, blink alpha, msg id and initial bind, but not the
        // reply node. A pass caused only by setReplyNode therefore takes the else branch, which
        // resets every derived value to its default.
        if ((0x1eL & dirtyFlags) != 0L) {
            // Mask 0x12 (message node or initial bind) gates everything read from the node, so
            // changing only msgId or blinkAlpha skips this block.
            if ((0x12L & dirtyFlags) != 0L) {
                // With a null node every listener, the message and the content stay null, which
                // clears the views' listeners and text below.
                if (messageNode != null) {
                    OnLongClickListenerI longClick;
                    if (longClickListener == null) {
                        longClick = new OnLongClickListenerI();
                        longClickListener = longClick;
                    } else {
                        longClick = longClickListener;
                    }
                    nodeLongClickListener = longClick.setNode(messageNode);
                    OnClickListenerImpl avatarClick;
                    if (clickListener == null) {
                        avatarClick = new OnClickListenerImpl();
                        clickListener = avatarClick;
                    } else {
                        avatarClick = clickListener;
                    }
                    nodeAvatarClickListener = avatarClick.setNode(messageNode);
                    webPageClickListener = messageNode.getWebPageClickListener();
                    OnClickListenerImpl1 replyClick;
                    // The reply listener is re-pointed at the message node, not at the reply node,
                    // so onReplyClick is called on the message that holds the quote.
                    if (replyClickListener == null) {
                        replyClick = new OnClickListenerImpl1();
                        replyClickListener = replyClick;
                    } else {
                        replyClick = replyClickListener;
                    }
                    nodeReplyClickListener = replyClick.setNode(messageNode);
                    message = messageNode.getMessage();
                    OnClickListenerImpl2 failedClick;
                    if (statusClickListener == null) {
                        failedClick = new OnClickListenerImpl2();
                        statusClickListener = failedClick;
                    } else {
                        failedClick = statusClickListener;
                    }
                    nodeFailedClickListener = failedClick.setNode(messageNode);
                    content = messageNode.getContent();
                }
                XRushMessageType messageType;
                // A missing message gives null statuses and a null type, so neither the failed
                // check nor the web-page check can be true.
                if (message != null) {
                    sendStatus = message.mMessageSendStatus;
                    messageType = message.mMessageType;
                    date = message.mDate;
                    messageStatus = message.mMessageStatus;
                } else {
                    messageStatus = null;
                    messageType = null;
                    sendStatus = null;
                }
                boolean isSendFailed = sendStatus == XRushMessageSendStatus.FAILED;
                isWebPage = messageType == XRushMessageType.WEB_PAGE;
                // Branch bits record which side was taken, and 0x1000 is read later to decide
                // whether the message media is inspected.
                if ((0x12L & dirtyFlags) != 0L) {
                    if (isSendFailed) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if ((0x12L & dirtyFlags) != 0L) {
                    if (isWebPage) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // INVISIBLE keeps the icon's space, so the bubble width stays the same whether or
                // not the send failed.
                statusIconVisibility = isSendFailed ? View.VISIBLE : View.INVISIBLE;
            } else {
                message = null;
                statusIconVisibility = 0;
                messageStatus = null;
                webPageClickListener = null;
                nodeAvatarClickListener = null;
                nodeLongClickListener = null;
                sendStatus = null;
                isWebPage = false;
                content = null;
                nodeFailedClickListener = null;
                nodeReplyClickListener = null;
                date = 0L;
            }
            // The message is fetched again outside the 0x12 block because the id comparison must
            // be redone when only msgId changes.
            if (messageNode != null) {
                nodeMessage = messageNode.getMessage();
            } else {
                nodeMessage = null;
            }
            // TextUtils.equals treats two nulls as equal, so a null msgId matches a message whose
            // mMsgId is null, or a missing message, and such a card blinks.
            isMsgIdMatch = TextUtils.equals(msgId, nodeMessage != null ? nodeMessage.mMsgId : null);
            if ((0x1eL & dirtyFlags) != 0L) {
                if (isMsgIdMatch) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        } else {
            content = null;
            nodeLongClickListener = null;
            message = null;
            nodeAvatarClickListener = null;
            messageStatus = null;
            nodeReplyClickListener = null;
            statusIconVisibility = 0;
            webPageClickListener = null;
            date = 0L;
            sendStatus = null;
            isMsgIdMatch = false;
            nodeMessage = null;
            nodeFailedClickListener = null;
            isWebPage = false;
        }
        // a message blinks when the id matches either its own id or its remote id
        boolean isBlinkMsg;
        // Bit 0x200 is set only when the local id did not match, so the remote id is compared only
        // as a fallback. For example, msgId "r7" with mMsgId "m1" and mRMsgId "r7" still blinks.
        if ((0x200L & dirtyFlags) != 0L) {
            isBlinkMsg = TextUtils.equals(msgId, nodeMessage != null ? nodeMessage.mRMsgId : null);
        } else {
            isBlinkMsg = false;
        }
        XRushFileInfo media;
        boolean showWebPreview;
        if ((0x1000L & dirtyFlags) != 0L) {
            if (message != null) {
                media = message.mMedia;
            } else {
                media = null;
            }
            // A null media yields a null status, which differs from EMPTY, so a web-page message
            // without media is still treated as having a preview.
            if ((media != null ? media.mWebPageStatus : null) != XWebPageStatus.EMPTY) {
                showWebPreview = true;
            } else {
                showWebPreview = false;
            }
        } else {
            media = null;
            showWebPreview = false;
        }
        if ((0x1eL & dirtyFlags) != 0L) {
            // A local-id match forces the blink regardless of the remote-id result above.
            if (isMsgIdMatch) {
                isBlinkMsg = true;
            }
            if ((0x1eL & dirtyFlags) != 0L) {
                if (isBlinkMsg) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
        } else {
            isBlinkMsg = false;
        }
        if ((0x12L & dirtyFlags) != 0L) {
            // A preview appears only for WEB_PAGE messages, and any other type discards the media
            // check.
            if (!isWebPage) {
                showWebPreview = false;
            }
            if ((0x12L & dirtyFlags) != 0L) {
                if (showWebPreview) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
        } else {
            showWebPreview = false;
        }
        // When the preview is shown, the media is re-read from the message. Otherwise the value
        // from the 0x1000 check is reused, and that value is null when the check did not run.
        XRushFileInfo webMedia = (0x4000L & dirtyFlags) != 0L && message != null ? message.mMedia : media;
        // Only the matching card passes blinkAlpha to setBlink, and every other card passes null.
        Float blinkValue = (0x1eL & dirtyFlags) != 0L ? isBlinkMsg ? blinkAlpha : null : null;
        // Media reaches the web preview only when it is shown, so rebinding to a card that is not
        // a web page clears media from the previous node.
        XRushFileInfo webPreviewMedia = (0x12L & dirtyFlags) != 0L ? showWebPreview ? webMedia : null : null;
        // All node-derived views are written together. A null node leaves them with null
        // listeners, null text, timestamp 0 and a hidden status icon.
        if ((0x12L & dirtyFlags) != 0L) {
            avatar.setOnClickListener(nodeAvatarClickListener);
            ContactBindingAdapter.setAvatar(avatar, messageNode);
            webPreviewBinding.setClickListener(webPageClickListener);
            webPreviewBinding.setMessage(messageNode);
            webPreviewBinding.setIsOutgoing(showWebPreview);
            webPreviewBinding.setFileInfo(webPreviewMedia);
            msgStateTimeBinding.setStatus(messageStatus);
            msgStateTimeBinding.setSendStatus(sendStatus);
            msgStateTimeBinding.setTimestamp(Long.valueOf(date));
            msgText.setOnLongClickListener(nodeLongClickListener);
            msgText.setEmotionText(content);
            statusIcon.setOnClickListener(nodeFailedClickListener);
            statusIcon.setVisibility(statusIconVisibility);
            // contentLayout carries both a tap listener (reply) and a long-press listener shared
            // with the text view, so the two gestures reach different node methods.
            contentLayout.setOnClickListener(nodeReplyClickListener);
            contentLayout.setOnLongClickListener(nodeLongClickListener);
        }
        // Mask 0x11 pushes the reply node after setReplyNode or an initial bind, and is
        // independent of the message-node mask.
        if ((0x11L & dirtyFlags) != 0L) {
            replyBinding.setNode(replyNode);
        }
        // Values that never change per card, including the reply colour, are applied only on the
        // initial-bind bit. getColorFromResource resolves the colour through the root view's
        // context.
        if ((0x10L & dirtyFlags) != 0L) {
            replyBinding.setColor(DynamicUtil.getColorFromResource(getRoot(), R.color.color_reply_msg_out));
            webPreviewBinding.setHighlight(true);
            msgStateTimeBinding.setStyle(MsgStateTimeStyle.NORMAL_OUT);
        }
        // The blink is reapplied on any change except a reply-node-only change, because 0x1e
        // excludes bit 0x1.
        if ((0x1eL & dirtyFlags) != 0L) {
            ChatBindingAdapter.setBlink(contentLayout, blinkValue, BlinkConfig.TEXT_OUT);
        }
        // Flushing the three included bindings applies, in this same pass, the values just set on
        // them.
        replyBinding.executePendingBindings();
        webPreviewBinding.executePendingBindings();
        msgStateTimeBinding.executePendingBindings();
    }

    public static CardMsgTextOutWithReplyBinding bind(View view, DataBindingComponent component) {
        // The root view must carry this layout's tag, and any other tag, including null, throws
        // before a binding is built.
        if (!"layout/card_msg_text_out_with_reply_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMsgTextOutWithReplyBinding(component, view);
    }

    /**
     * Handles a tap on the status icon. A null node returns null from setNode and so clears the
     * listener, and onClick forwards to onFailedClick.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private MessageNode node;

        public OnClickListenerImpl2 setNode(MessageNode value) {
            this.node = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            node.onFailedClick(view);
        }
    }

    /**
     * Handles a tap on the content area by forwarding to the node's onReplyClick; a null node
     * clears the content's tap listener.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private MessageNode node;

        public OnClickListenerImpl1 setNode(MessageNode value) {
            this.node = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            node.onReplyClick(view);
        }
    }

    /**
     * Handles a tap on the avatar by forwarding to the node's onAvatarClick, with the same null
     * handling in setNode.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private MessageNode node;

        public OnClickListenerImpl setNode(MessageNode value) {
            this.node = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            node.onAvatarClick(view);
        }
    }

    /**
     * Long presses on the text and on the content both land here, and the result of
     * showOptionsDialog tells the view whether the press was consumed.
     */
    public static class OnLongClickListenerI implements View.OnLongClickListener {
        private MessageNode node;

        public OnLongClickListenerI setNode(MessageNode value) {
            this.node = value;
            return value == null ? null : this;
        }

        @Override
        public boolean onLongClick(View view) {
            return node.showOptionsDialog(view);
        }
    }
}
