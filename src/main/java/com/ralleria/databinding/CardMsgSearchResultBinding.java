/*
 * Binds one message search result row. A single MessageNode fills the avatar, sender name, message
 * content and relative time, and a tap on the row forwards to the node. setMessageNode marks bit
 * 0x1 and invalidateAll marks 0x2. executeBindings applies all five views together whenever either
 * bit is set.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralleria.ui.bindingadapter.ChatBindingAdapter;
import com.ralleria.ui.bindingadapter.CommonBindingAdapter;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.widget.EmotionTextView;
import com.ralleria.ui.widget.avatar.GroupAvatarView;
import com.weldera.rush.core.XRushMessage;

public class CardMsgSearchResultBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final RelativeLayout root;
    public final GroupAvatarView avatar;
    private final EmotionTextView contentText;
    public final TextView timeText;
    public final TextView nameText;
    private MessageNode mMessageNode;
    private OnClickListenerImpl mMessageNodeOnJumpToMessageAndroidViewViewOnClickListener;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public CardMsgSearchResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: root, avatar, name, time and content at indices 0-4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.avatar = (GroupAvatarView) bindings[1];
        this.avatar.setTag(null);
        this.contentText = (EmotionTextView) bindings[4];
        this.contentText.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 forces a full rebind, since the only mask in executeBindings is 0x3.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Unknown ids return false, and a value that is not a MessageNode fails the cast.
            case 67:
                setMessageNode((MessageNode) variable);
                return true;
            default:
                return false;
        }
    }

    public void setMessageNode(MessageNode messageNode) {
        this.mMessageNode = messageNode;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        OnClickListenerImpl messageNodeOnJumpToMessageAndroidViewViewOnClickListener = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Snapshot and clear under the lock, so a setter called mid-pass re-marks its bit for
            // the next pass.
            this.mDirtyFlags = 0L;
        }
        MessageNode messageNode = this.mMessageNode;
        long messageNodeGetMessageDate;
        if ((dirtyFlags & 3L) != 0L) {
            XRushMessage messageNodeGetMessage;
            // The jump listener is created once and reused. With a null node it stays null, and
            // the row's click handler is removed.
            if (messageNode != null) {
                messageNodeGetMessage = messageNode.getMessage();
                OnClickListenerImpl jumpClickImpl;
                if (this.mMessageNodeOnJumpToMessageAndroidViewViewOnClickListener == null) {
                    jumpClickImpl = new OnClickListenerImpl();
                    this.mMessageNodeOnJumpToMessageAndroidViewViewOnClickListener = jumpClickImpl;
                } else {
                    jumpClickImpl = this.mMessageNodeOnJumpToMessageAndroidViewViewOnClickListener;
                }
                messageNodeOnJumpToMessageAndroidViewViewOnClickListener = jumpClickImpl.setMessageNode(messageNode);
            } else {
                messageNodeGetMessage = null;
            }
            if (messageNodeGetMessage != null) {
                messageNodeGetMessageDate = messageNodeGetMessage.mDate;
            } else {
                // A missing node or message yields a time of 0, which is passed to setRelativeTime
                // as is.
                messageNodeGetMessageDate = 0L;
            }
        } else {
            messageNodeGetMessageDate = 0L;
        }
        if ((dirtyFlags & 3L) != 0L) {
            // The adapters receive the node itself, which may be null.
            this.root.setOnClickListener(messageNodeOnJumpToMessageAndroidViewViewOnClickListener);
            ContactBindingAdapter.setMessageAvatar(this.avatar, messageNode);
            ChatBindingAdapter.bindMessageContent(this.contentText, messageNode);
            CommonBindingAdapter.setRelativeTime(this.timeText, messageNodeGetMessageDate);
            ContactBindingAdapter.setMessageSenderName(this.nameText, messageNode);
        }
    }

    public static CardMsgSearchResultBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws a
        // RuntimeException.
        if ("layout/card_msg_search_result_0".equals(view.getTag())) {
            return new CardMsgSearchResultBinding(bindingComponent, view);
        }
        throw new RuntimeException(new StringBuilder().append("view tag isn't correct on view:").append(view.getTag()).toString());
    }

    /**
     * setMessageNode returns null for a null node, so the row never holds a listener that would
     * fail on click.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private MessageNode value;

        public OnClickListenerImpl setMessageNode(MessageNode value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onJumpToMessage(arg0);
        }
    }
}
