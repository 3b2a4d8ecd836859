/*
 * Binds an outgoing text-message card to a MessageNode, a blink alpha and a highlighted message
 * id. It pushes derived values into the card's own views and into two included layouts, a web
 * preview and a state/time row. Each setter stores its value, raises a dirty bit under the object
 * lock and requests a rebind. executeBindings later snapshots and clears those bits, recomputes
 * only the values whose inputs changed, applies them and then flushes the included bindings. Three
 * small listener classes are cached in fields and re-pointed at the current node on each rebind,
 * so click handling follows the node bound last.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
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

public class CardMsgTextOutBinding extends ViewDataBinding {

    /**
     * Seven slots are filled by mapBindings: indices 0 to 4 hold the card's own views and 5 and 6
     * hold the bindings of the two layouts registered in the static block below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts =
            new ViewDataBinding.IncludedLayouts(7);
    /**
     * No view is looked up by id, because mapBindings finds every view through its binding tag, so
     * this map stays null.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both included layouts sit inside the view at index 2, which is contentLayout, and their
        // bindings land in slots 5 and 6 of the array that mapBindings returns.
        sIncludedLayouts.setIncludes(2, new String[]{"layout_web_preview", "layout_msg_state_time"}, new int[]{
                        5, 6},
                new int[]{R.layout.layout_web_preview, R.layout.layout_msg_state_time});
        sViewsWithIds = null;
    }

    // 0x1 message node, 0x2 blink alpha, 0x4 msg id, 0x8 initial bind; higher bits track derived values
    private long mDirtyFlags = -1L;
    private final RelativeLayout root;
    private final LayoutWebPreviewBinding webPreviewBinding;
    private final LayoutMsgStateTimeBinding msgStateTimeBinding;
    public final SimpleDraweeView avatar;
    public final LinearLayout contentLayout;
    private final ChatMsgTextView msgText;
    private final TextView statusIcon;
    /**
     * These fields hold the latest values handed to the setters; executeBindings copies them into
     * locals once per pass.
     */
    private MessageNode messageNode;
    /**
     * Listener objects are created on the first bind that has a non-null node and are reused on
     * later passes, re-pointed each time through setNode.
     */
    private OnClickListenerImpl clickListener;
    private OnLongClickListenerI longClickListener;
    private Float blinkAlpha;
    private String msgId;
    private OnClickListenerImpl1 statusClickListener;

    /**
     * mapBindings walks the inflated tree once and returns the tagged views and included bindings
     * in slot order. Each own view's tag is reset to null after it has been found, and
     * invalidateAll at the end schedules the first full bind.
     */
    public CardMsgTextOutBinding(DataBindingComponent component, View view) {
        // The last argument 0 registers no observable fields, which is why onFieldChange never has
        // anything to handle.
        super(component, view, 0);
        Object[] os = mapBindings(component, view, 7, sIncludedLayouts, sViewsWithIds);
        this.avatar = (SimpleDraweeView) os[1];
        this.avatar.setTag(null);
        this.root = (RelativeLayout) os[0];
        this.root.setTag(null);
        this.webPreviewBinding = (LayoutWebPreviewBinding) os[5];
        this.msgStateTimeBinding = (LayoutMsgStateTimeBinding) os[6];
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
     * Setting only the initial-bind bit 8 is enough to recompute everything, because every mask
     * tested in executeBindings (0xf, 9 and 8) contains it. The included bindings are invalidated
     * too, so they re-push their own views.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8;
        }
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
        return (webPreviewBinding.hasPendingBindings() || msgStateTimeBinding.hasPendingBindings());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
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
     * Each setter writes its field before it raises its bit, so a pass that sees the bit also sees
     * the new value. The rebind itself is deferred, so several setter calls in a row are applied
     * together in one pass.
     */
    public void setMessageNode(MessageNode messageNode) {
        this.messageNode = messageNode;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    /**
     * Only the blink depends on this value, through mask 0xf, so changing it leaves the text,
     * avatar and status views untouched.
     */
    public void setBlinkAlpha(Float blinkAlpha) {
        this.blinkAlpha = blinkAlpha;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    /**
     * A new id re-runs the id comparison and the blink but not the message views, because those
     * are gated on bits 1 and 8 only (mask 9).
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    /**
     * Nothing is observed, so no field change can mark this binding dirty, and updates arrive only
     * through the setters.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshotting and clearing the bits under the lock means a setter that runs during this
        // pass raises a fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Copying the fields into locals once lets the whole pass work on one consistent set of
        // inputs even if a setter replaces a field meanwhile.
        MessageNode messageNode = this.messageNode;
        OnLongClickListenerI nodeLongClickListener = null;
        OnClickListenerImpl nodeAvatarClickListener = null;
        Float blinkAlpha = this.blinkAlpha;
        long date = 0L;
        String msgId = this.msgId;
        View.OnClickListener webPageClickListener = null;
        XRushMessage message = null;
        OnClickListenerImpl1 nodeFailedClickListener = null;
        CharSequence content = null;
        XRushMessageSendStatus sendStatus;
        XRushMessageStatus messageStatus;
        int statusIconVisibility;
        boolean isWebPage;
        boolean isMsgIdMatch;
        XRushMessage nodeMessage;
        // Mask 0xf is set whenever any input or the initial-bind bit changed. When none did, every
        // derived value falls to its default in the else branch, and only the flush of the
        // included bindings at the end still runs.
        if ((0xfL & dirtyFlags) != 0L) {
            // Mask 9 (message node or initial bind) gates everything derived from the node. A
            // change of only msgId or blinkAlpha skips this block and leaves the message views as
            // they were.
            if ((9L & dirtyFlags) != 0L) {
                // With a null node the listeners, message and content all stay null, so the views
                // below get their listeners cleared and empty text.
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
                    message = messageNode.getMessage();
                    OnClickListenerImpl1 failedClick;
                    if (statusClickListener == null) {
                        failedClick = new OnClickListenerImpl1();
                        statusClickListener = failedClick;
                    } else {
                        failedClick = statusClickListener;
                    }
                    nodeFailedClickListener = failedClick.setNode(messageNode);
                    content = messageNode.getContent();
                }
                XRushMessageType messageType;
                // A missing message yields null statuses and a null type, which makes both the
                // failed check and the web-page check false.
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
                // Branch bits record which side of a condition was taken. Of the bits set here,
                // 0x800 is read later to decide whether the message media is inspected.
                if ((9L & dirtyFlags) != 0L) {
                    if (isSendFailed) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                if ((9L & dirtyFlags) != 0L) {
                    if (isWebPage) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // INVISIBLE rather than GONE keeps the icon's space, so the card does not change
                // width when a send fails.
                statusIconVisibility = isSendFailed ? View.VISIBLE : View.INVISIBLE;
            } else {
                message = null;
                webPageClickListener = null;
                messageStatus = null;
                nodeAvatarClickListener = null;
                nodeLongClickListener = null;
                sendStatus = null;
                isWebPage = false;
                nodeFailedClickListener = null;
                content = null;
                statusIconVisibility = 0;
                date = 0L;
            }
            // The message is read again outside the mask-9 block because the id comparison must be
            // redone when only msgId changes.
            if (messageNode != null) {
                nodeMessage = messageNode.getMessage();
            } else {
                nodeMessage = null;
            }
            // TextUtils.equals treats two nulls as equal. For example, with msgId null and a node
            // whose message has a null mMsgId, isMsgIdMatch is true and the card is treated as the
            // blink target.
            isMsgIdMatch = TextUtils.equals(msgId, nodeMessage != null ? nodeMessage.mMsgId : null);
            if ((0xfL & dirtyFlags) != 0L) {
                if (isMsgIdMatch) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        } else {
            content = null;
            message = null;
            messageStatus = null;
            isWebPage = false;
            statusIconVisibility = 0;
            webPageClickListener = null;
            nodeAvatarClickListener = null;
            nodeFailedClickListener = null;
            nodeLongClickListener = null;
            sendStatus = null;
            isMsgIdMatch = false;
            date = 0L;
            nodeMessage = null;
        }
        // a message blinks when the id matches either its own id or its remote id
        boolean isBlinkMsg;
        // Bit 0x100 means the local id did not match, and only then is the remote id compared. For
        // example, msgId "r7" against mMsgId "m1" and mRMsgId "r7" still gives a blink.
        if ((0x100L & dirtyFlags) != 0L) {
            isBlinkMsg = TextUtils.equals(msgId, nodeMessage != null ? nodeMessage.mRMsgId : null);
        } else {
            isBlinkMsg = false;
        }
        XRushFileInfo media;
        boolean showWebPreview;
        if ((0x800L & dirtyFlags) != 0L) {
            if (message != null) {
                media = message.mMedia;
            } else {
                media = null;
            }
            // A null media gives a null status, which is not EMPTY, so a web-page message without
            // media still counts as having a preview.
            if ((media != null ? media.mWebPageStatus : null) != XWebPageStatus.EMPTY) {
                showWebPreview = true;
            } else {
                showWebPreview = false;
            }
        } else {
            media = null;
            showWebPreview = false;
        }
        if ((0xfL & dirtyFlags) != 0L) {
            // A local-id match forces the blink whatever the remote-id comparison above returned.
            if (isMsgIdMatch) {
                isBlinkMsg = true;
            }
            if ((0xfL & dirtyFlags) != 0L) {
                if (isBlinkMsg) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        } else {
            isBlinkMsg = false;
        }
        if ((9L & dirtyFlags) != 0L) {
            // A preview is shown only for WEB_PAGE messages, and for any other type the media
            // check above is discarded.
            if (!isWebPage) {
                showWebPreview = false;
            }
            if ((9L & dirtyFlags) != 0L) {
                if (showWebPreview) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            showWebPreview = false;
        }
        // When the preview is shown, the media is read again from the message. Otherwise the value
        // from the media check is reused, and that value is null unless bit 0x800 was set.
        XRushFileInfo webMedia = (0x2000L & dirtyFlags) != 0L && message != null ? message.mMedia : media;
        // The blink alpha reaches setBlink only for the matching card, and every other card passes
        // null.
        Float blinkValue = (0xfL & dirtyFlags) != 0L ? isBlinkMsg ? blinkAlpha : null : null;
        // The web preview receives media only when it is shown, so a card that is not a web page
        // clears any media left over from a previous node.
        XRushFileInfo webPreviewMedia = (9L & dirtyFlags) != 0L ? showWebPreview ? webMedia : null : null;
        // Every view fed from the node is written together here. With a null node they receive
        // null listeners, null text, timestamp 0 and an invisible status icon.
        if ((9L & dirtyFlags) != 0L) {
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
            // The text view and its container share one long-click listener, so a long press on
            // either one calls showOptionsDialog on the same node.
            contentLayout.setOnLongClickListener(nodeLongClickListener);
        }
        // Style values that never change are applied only on the initial-bind bit, that is after
        // construction or after invalidateAll.
        if ((8L & dirtyFlags) != 0L) {
            webPreviewBinding.setHighlight(true);
            msgStateTimeBinding.setStyle(MsgStateTimeStyle.NORMAL_OUT);
        }
        // The blink is reapplied whenever any input changed, because it depends on the node, both
        // ids and the alpha together.
        if ((0xfL & dirtyFlags) != 0L) {
            ChatBindingAdapter.setBlink(contentLayout, blinkValue, BlinkConfig.TEXT_OUT);
        }
        // Flushing the included bindings here applies, within this same pass, the values just set
        // on them rather than leaving them for a later frame.
        webPreviewBinding.executePendingBindings();
        msgStateTimeBinding.executePendingBindings();
    }

    public static CardMsgTextOutBinding bind(View view, DataBindingComponent component) {
        // The root view must carry this layout's tag. Any other tag, including null, throws, so
        // the binding is never built over an unrelated view.
        if (!"layout/card_msg_text_out_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMsgTextOutBinding(component, view);
    }

    /**
     * Handles a tap on the status icon. setNode returns null for a null node, so the icon's
     * listener is cleared instead of being left pointing at nothing, and onClick forwards to the
     * node's onFailedClick.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private MessageNode node;

        public OnClickListenerImpl1 setNode(MessageNode value) {
            this.node = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            node.onFailedClick(view);
        }
    }

    /**
     * Handles a tap on the avatar using the same pattern, forwarding to the node's onAvatarClick;
     * a null node clears the avatar's listener.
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
     * The result of showOptionsDialog becomes the onLongClick result, which tells the view whether
     * the long press was consumed.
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
