/*
 * Binds an outgoing audio message card. A MessageNode and the playback variables date, progress,
 * count, state and msgId are pushed into the avatar, a failed-send icon and two included layouts:
 * one for the audio player and one for status and time. Each setter stores its value, sets one
 * dirty bit and requests a rebind. executeBindings takes and clears those bits under the lock and
 * updates only the affected views. Playback values reach the audio layout only for the card whose
 * message id equals msgId; every other card shows zero progress, play state 0 and its own media
 * length. The audio layout is always told it is playing.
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
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.model.MsgStateTimeStyle;
import com.weldera.rush.core.XRushFileInfo;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageSendStatus;
import com.weldera.rush.core.XRushMessageStatus;

public class CardMsgAudioOutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        // The frame at binding index 2 hosts both included layouts, whose bindings land in slots 4
        // and 5.
        includedLayouts.setIncludes(2,
            new String[] {"layout_msg_audio", "layout_msg_state_time"},
            new int[] {4, 5},
            new int[] {R.layout.layout_msg_audio,
                R.layout.layout_msg_state_time});
        viewsWithIds = null;
    }
    private final LinearLayout container;
    private final TextView statusIcon;
    private final FrameLayout frame;
    public final SimpleDraweeView avatar;
    private final LayoutMsgAudioBinding audioLayout;
    private final LayoutMsgStateTimeBinding stateTimeLayout;
    private MessageNode messageNode;
    private Long date;
    private Float progress;
    private Integer count;
    private Integer state;
    private String msgId;
    /**
     * Both listeners are created once and reused; a rebind only replaces the node they hold.
     */
    private OnClickListenerImpl avatarClickListener;
    private OnClickListenerImpl1 contentClickListener;

    /**
     * One bit per input: 0x1 node, 0x2 date, 0x4 progress, 0x8 count, 0x10 state, 0x20 msgId and
     * 0x40 full refresh. Bits from 0x80 up record branch choices made inside executeBindings.
     */
    private long dirtyFlags = -1L;

    public CardMsgAudioOutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots by binding index: 0 container, 1 status icon, 2 frame, 3 avatar, and 4 and 5 for
        // the included layouts.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        this.avatar = (com.facebook.drawee.view.SimpleDraweeView) bindings[3];
        this.avatar.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.statusIcon = (android.widget.TextView) bindings[1];
        this.statusIcon.setTag(null);
        this.frame = (android.widget.FrameLayout) bindings[2];
        this.frame.setTag(null);
        this.audioLayout = (com.ralleria.databinding.LayoutMsgAudioBinding) bindings[4];
        this.stateTimeLayout = (com.ralleria.databinding.LayoutMsgStateTimeBinding) bindings[5];
        setRootTag(root);
        // A new binding starts fully dirty, so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing. 0x40 is part of every test mask, so it alone forces every
            // group to rebind.
            dirtyFlags = 0x40L;
        }
        // The included layouts track their own dirty state and must be invalidated separately.
        audioLayout.invalidateAll();
        stateTimeLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included layout also counts, because their bindings run at the
        // end of this one.
        if (audioLayout.hasPendingBindings()) {
            return true;
        }
        if (stateTimeLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 62 :
                setMessageNode((com.ralleria.ui.bindingadapter.node.MessageNode) variable);
                break;
            case 23 :
                setDate((java.lang.Long) variable);
                break;
            case 69 :
                setProgress((java.lang.Float) variable);
                break;
            case 76 :
                setCount((java.lang.Integer) variable);
                break;
            case 21 :
                setState((java.lang.Integer) variable);
                break;
            case 1 :
                setMsgId((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Each setter stores the field, ORs in its bit under the lock and schedules a rebind. Several
     * calls before the next pass are applied together.
     */
    public void setMessageNode(MessageNode messageNode) {
        this.messageNode = messageNode;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setDate(Long date) {
        this.date = date;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public void setProgress(Float progress) {
        this.progress = progress;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    public void setCount(Integer count) {
        this.count = count;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    public void setState(Integer state) {
        this.state = state;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
        synchronized(this) {
            dirtyFlags |= 0x20L;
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
        // Snapshot and clear the flags under the lock. A setter that runs during the view updates
        // re-marks its bit, and another pass follows.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        XRushMessageSendStatus messageSendStatus = null;
        MessageNode messageNode = this.messageNode;
        Long date = this.date;
        long messageDate = 0L;
        Float progress = this.progress;
        Integer count = this.count;
        XRushMessageStatus messageStatus = null;
        XRushMessage message = null;
        OnClickListenerImpl1 failedListener = null;
        Integer state = this.state;
        String msgId = this.msgId;
        boolean otherMessage;
        OnClickListenerImpl avatarListener;
        int failedIconVisibility;

        // 0x6f covers node, date, progress, count, msgId and full refresh, which are the inputs to
        // the listeners, the message fields and the msgId comparison.
        if ((dirtyFlags & 0x6fL) != 0) {
            if ((dirtyFlags & 0x41L) != 0 && messageNode != null) {
                if (avatarClickListener == null) {
                    avatarClickListener = new OnClickListenerImpl();
                }
                // Both listeners get the same node. For a null node neither is created or updated,
                // and both views are left without a listener.
                avatarListener = avatarClickListener.setNode(messageNode);
                if (contentClickListener == null) {
                    contentClickListener = new OnClickListenerImpl1();
                }
                failedListener = contentClickListener.setNode(messageNode);
            } else {
                avatarListener = null;
            }
            if (messageNode != null) {
                message = messageNode.getMessage();
            }
            // The message fields are read only when the node changed or on a full refresh.
            if ((dirtyFlags & 0x41L) != 0) {
                if (message != null) {
                    messageSendStatus = message.mMessageSendStatus;
                    messageDate = message.mDate;
                    messageStatus = message.mMessageStatus;
                } else {
                    messageStatus = null;
                    messageSendStatus = null;
                }
                boolean sendFailed = messageSendStatus == XRushMessageSendStatus.FAILED;
                if ((dirtyFlags & 0x41L) != 0) {
                    if (sendFailed) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // The failed-send icon is VISIBLE (0) only when the send status is FAILED and
                // INVISIBLE (4) otherwise. A null message counts as not failed.
                failedIconVisibility = sendFailed ? 0 : 4;
            } else {
                messageDate = 0L;
                failedIconVisibility = 0;
            }
            // true when this card is not the message that msgId refers to
            otherMessage = !TextUtils.equals(msgId, message != null ? message.mMsgId : null);
            // Branch bits: 0x800/0x1000 for progress, 0x2000/0x4000 for duration and
            // 0x20000/0x40000 for play state. Only 0x4000 is tested later, to decide whether the
            // media length is needed.
            if ((dirtyFlags & 0x65L) != 0) {
                if (otherMessage) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x63L) != 0) {
                if (otherMessage) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x69L) != 0) {
                if (otherMessage) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        } else {
            avatarListener = null;
            failedIconVisibility = 0;
            otherMessage = false;
        }
        boolean stateIsNull;
        // 0x50 means state changed or full refresh. 0x10000 marks a null state and 0x8000 a
        // non-null one.
        if ((dirtyFlags & 0x50L) != 0) {
            stateIsNull = state == null;
            if ((dirtyFlags & 0x50L) != 0) {
                if (stateIsNull) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
        } else {
            stateIsNull = false;
        }
        // 0x8000 is set only for a non-null state, so intValue is never called on null.
        boolean stateEqualsOne = (dirtyFlags & 0x8000L) != 0 && state.intValue() == 1;
        Long mediaDuration;
        // The media length is computed only for a card that is not the msgId card. Example:
        // mDuration 7 gives 7000L; a null message or null media gives 0L.
        if ((dirtyFlags & 0x4000L) != 0) {
            XRushFileInfo media;
            if (message != null) {
                media = message.mMedia;
            } else {
                media = null;
            }
            mediaDuration = (long) ((media != null ? media.mDuration : 0) * 1000);
        } else {
            mediaDuration = null;
        }
        // Kept boxed, so the msgId card passes its progress through as is, null included; every
        // other card gets 0.0.
        Float playProgress = (dirtyFlags & 0x65L) != 0 ? (otherMessage ? Float.valueOf(0.0F) : progress) : null;
        // The msgId card shows the date variable as its duration; every other card shows its media
        // length in milliseconds.
        Long duration = (dirtyFlags & 0x63L) != 0 ? (!otherMessage ? date : mediaDuration) : null;
        int stateTimeVisibility;
        // A null state counts the same as state 1. Example: null or 1 gives 0 (VISIBLE), and any
        // other value such as 2 gives 4 (INVISIBLE) for the status/time line.
        if ((dirtyFlags & 0x50L) != 0) {
            if (stateIsNull) {
                stateEqualsOne = true;
            }
            if ((dirtyFlags & 0x50L) != 0) {
                if (stateEqualsOne) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            stateTimeVisibility = stateEqualsOne ? 0 : 4;
        } else {
            stateTimeVisibility = 0;
        }
        // count is unboxed for the card that msgId names, and a null count gives 0. Other cards
        // get play state 0.
        int playState = (dirtyFlags & 0x69L) != 0 ? (otherMessage ? 0 : safeUnbox(count)) : 0;

        // Writes the node-derived values, guarded by the same 0x41 mask that computed them.
        if ((dirtyFlags & 0x41L) != 0) {
            this.avatar.setOnClickListener(avatarListener);
            ContactBindingAdapter.setMessageSenderAvatar(this.avatar, messageNode);
            // The icon's click goes to the node's failed-click handler, which is null when there
            // is no node.
            this.statusIcon.setOnClickListener(failedListener);
            this.statusIcon.setVisibility(failedIconVisibility);
            this.audioLayout.setMessageNode(messageNode);
            this.stateTimeLayout.setStatus(messageStatus);
            this.stateTimeLayout.setSendStatus(messageSendStatus);
            this.stateTimeLayout.setTimestamp(Long.valueOf(messageDate));
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Outgoing cards always pass true for playing, and pass it only on a full refresh.
            this.audioLayout.setPlaying(Boolean.valueOf(true));
            this.stateTimeLayout.setStyle(MsgStateTimeStyle.NORMAL_OUT);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // The raw state, null included, goes to the audio layout's badge.
            this.audioLayout.setBadgeCount(state);
            this.stateTimeLayout.setVisibility(stateTimeVisibility);
        }
        if ((dirtyFlags & 0x63L) != 0) {
            this.audioLayout.setDuration(duration);
        }
        if ((dirtyFlags & 0x65L) != 0) {
            this.audioLayout.setProgressRatio(playProgress);
        }
        if ((dirtyFlags & 0x69L) != 0) {
            this.audioLayout.setPlayState(Integer.valueOf(playState));
        }
        // Runs the child bindings now, so the included layouts update in the same pass.
        this.audioLayout.executePendingBindings();
        this.stateTimeLayout.executePendingBindings();
    }
    /**
     * Forwards clicks on the failed-send icon to the node's onFailedClick. setNode returns null
     * for a null node, so no listener is set in that case.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.ralleria.ui.bindingadapter.node.MessageNode node;
        public OnClickListenerImpl1 setNode(com.ralleria.ui.bindingadapter.node.MessageNode node) {
            this.node = node;
            return node == null ? null : this;
        }        @Override
        public void onClick(android.view.View arg0) {
            node.onFailedClick(arg0);
        }
    }
    /**
     * Forwards avatar clicks to the node held from the last setNode call.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralleria.ui.bindingadapter.node.MessageNode node;
        public OnClickListenerImpl setNode(com.ralleria.ui.bindingadapter.node.MessageNode node) {
            this.node = node;
            return node == null ? null : this;
        }        @Override
        public void onClick(android.view.View arg0) {
            node.onAvatarClick(arg0);
        }
    }
    /**
     * Accepts only a root view tagged for this layout; any other tag throws RuntimeException.
     */
    public static CardMsgAudioOutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/card_msg_audio_out_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMsgAudioOutBinding(bindingComponent, view);
    }
}
