/*
 * Binds an incoming audio message card. A MessageNode and the playback variables date, progress,
 * count, state, msgId and selected are pushed into the sender avatar, an optional name line and
 * two included layouts: one for the audio player and one for status and time. Each setter stores
 * its value, sets one dirty bit and requests a rebind. executeBindings later takes and clears
 * those bits under the lock and updates only the views whose inputs changed. Playback values reach
 * the audio layout only for the card whose message id equals msgId; every other card shows zero
 * progress, play state 0 and its own media length.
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

public class CardMsgAudioInBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        // The frame at binding index 3 hosts both included layouts, whose bindings land in slots 4
        // and 5 of the mapped array.
        includedLayouts.setIncludes(3,
            new String[] {"layout_msg_audio", "layout_msg_state_time"},
            new int[] {4, 5},
            new int[] {R.layout.layout_msg_audio,
                R.layout.layout_msg_state_time});
        viewsWithIds = null;
    }
    private final LinearLayout container;
    public final SimpleDraweeView avatar;
    private final TextView nameView;
    private final FrameLayout frame;
    private final LayoutMsgAudioBinding audioLayout;
    private final LayoutMsgStateTimeBinding stateTimeLayout;
    private MessageNode messageNode;
    private Long date;
    private Float progress;
    private Integer count;
    private Integer state;
    private String msgId;
    private boolean selected;
    /**
     * Created once and reused on every rebind; only its node is replaced when the message node
     * changes.
     */
    private OnClickListenerImpl clickListener;

    /**
     * One bit per input: 0x1 node, 0x2 date, 0x4 progress, 0x8 count, 0x10 state, 0x20 msgId, 0x40
     * selected and 0x80 full refresh. Bits from 0x100 up are set only inside executeBindings, to
     * record which branch a value took.
     */
    private long dirtyFlags = -1L;

    public CardMsgAudioInBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills six slots by binding index: 0 container, 1 avatar, 2 name, 3 frame,
        // and 4 and 5 for the included layouts.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        this.avatar = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.avatar.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.nameView = (android.widget.TextView) bindings[2];
        this.nameView.setTag(null);
        this.frame = (android.widget.FrameLayout) bindings[3];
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
            // Assigns instead of ORing. 0x80 is part of every test mask in executeBindings, so it
            // alone forces every group to rebind.
            dirtyFlags = 0x80L;
        }
        // The included layouts keep their own dirty state, so they must be invalidated separately.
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
            case 44 :
                // Unboxing a null value here throws NullPointerException.
                setSelected((boolean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Every setter follows the same pattern: store the field, OR in its bit under the lock, then
     * schedule a rebind. Several setter calls before the next pass are applied in a single
     * executeBindings.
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

    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear the flags under the lock. A setter called while the views update sets
        // its bit again and causes another pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean stateIsNull = false;
        MessageNode messageNode = this.messageNode;
        Long date = this.date;
        OnClickListenerImpl avatarListener = null;
        long messageDate = 0L;
        Float progress = this.progress;
        Integer count = this.count;
        XRushMessageStatus messageStatus = null;
        XRushMessage message = null;
        Integer state = this.state;
        String msgId = this.msgId;
        boolean selected = this.selected;
        XRushMessageSendStatus messageSendStatus;
        boolean contentRead;
        boolean otherMessage;

        // 0xaf covers node, date, progress, count, msgId and full refresh, which are the inputs to
        // the listener, the message fields and the msgId comparison.
        if ((dirtyFlags & 0xafL) != 0) {
            if ((dirtyFlags & 0x81L) != 0 && messageNode != null) {
                if (clickListener == null) {
                    clickListener = new OnClickListenerImpl();
                }
                // setNode returns null for a null node, so the avatar is then left without a click
                // listener.
                avatarListener = clickListener.setNode(messageNode);
            }
            if (messageNode != null) {
                message = messageNode.getMessage();
            }
            // Status, send status and date are read only when the node changed or on a full
            // refresh. Otherwise they stay null or 0, and the views that use them are not written
            // below.
            if ((dirtyFlags & 0x81L) != 0) {
                if (message != null) {
                    messageSendStatus = message.mMessageSendStatus;
                    messageDate = message.mDate;
                    messageStatus = message.mMessageStatus;
                } else {
                    messageStatus = null;
                    messageSendStatus = null;
                }
                contentRead = messageStatus == XRushMessageStatus.CONTENT_READ;
            } else {
                messageSendStatus = null;
                contentRead = false;
            }
            // true when this card is not the message that msgId refers to
            otherMessage = !TextUtils.equals(msgId, message != null ? message.mMsgId : null);
            // Branch bits record each choice: 0x1000/0x2000 for progress, 0x10000/0x20000 for
            // duration and 0x100000/0x200000 for play state. Of these, only 0x20000 is tested
            // later, to decide whether the media length must be computed.
            if ((dirtyFlags & 0xa5L) != 0) {
                if (otherMessage) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0xa3L) != 0) {
                if (otherMessage) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0xa9L) != 0) {
                if (otherMessage) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
        } else {
            messageSendStatus = null;
            contentRead = false;
            otherMessage = false;
        }
        // 0x90 means state changed or full refresh. 0x80000 marks a null state and 0x40000 a
        // non-null one.
        if ((dirtyFlags & 0x90L) != 0) {
            stateIsNull = state == null;
            if ((dirtyFlags & 0x90L) != 0) {
                if (stateIsNull) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
        }
        int nameVisibility;
        if ((dirtyFlags & 0xc1L) != 0) {
            if ((dirtyFlags & 0xc0L) != 0) {
                if (selected) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (selected) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // The name line is VISIBLE (0) only for a selected card and GONE (8) otherwise. The
            // value is written only when selected changed or on a full refresh.
            nameVisibility = (dirtyFlags & 0xc0L) != 0 ? (selected ? 0 : 8) : 0;
        } else {
            nameVisibility = 0;
        }
        // 0x40000 is set only for a non-null state, so intValue is reached only then.
        boolean stateEqualsOne = (dirtyFlags & 0x40000L) != 0 && state.intValue() == 1;
        Long mediaDuration;
        // The media length is computed only when this card is not the msgId card. Example:
        // mDuration 12 gives 12000L; a null message or null media gives 0L.
        if ((dirtyFlags & 0x20000L) != 0) {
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
        // The msgId card takes the progress variable's value; every other card shows 0.0.
        float playProgress = (dirtyFlags & 0xa5L) != 0 ? (otherMessage ? 0.0F : progress.floatValue()) : 0.0F;
        // An unselected card passes a null node, so the name adapter receives no sender.
        MessageNode nameNode = (dirtyFlags & 0xc1L) != 0 ? (selected ? messageNode : null) : null;
        // The msgId card shows the date variable as its duration; every other card shows its own
        // media length in milliseconds.
        Long duration = (dirtyFlags & 0xa3L) != 0 ? (!otherMessage ? date : mediaDuration) : null;
        int stateTimeVisibility;
        // A null state counts the same as state 1. Example: state null or 1 gives 0 (VISIBLE),
        // while state 3 gives 4 (INVISIBLE), which hides the status/time line but keeps its space.
        if ((dirtyFlags & 0x90L) != 0) {
            if (stateIsNull) {
                stateEqualsOne = true;
            }
            if ((dirtyFlags & 0x90L) != 0) {
                if (stateEqualsOne) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            stateTimeVisibility = stateEqualsOne ? 0 : 4;
        } else {
            stateTimeVisibility = 0;
        }
        // count is unboxed for the card that msgId names, and a null count gives 0. Other cards
        // get play state 0.
        int playState = (dirtyFlags & 0xa9L) != 0 ? (otherMessage ? 0 : safeUnbox(count)) : 0;

        // Each group below writes to views only when one of its inputs is dirty, using the same
        // masks that guarded the computation of its values.
        if ((dirtyFlags & 0x81L) != 0) {
            this.avatar.setOnClickListener(avatarListener);
            ContactBindingAdapter.setMessageSenderAvatar(this.avatar, messageNode);
            this.audioLayout.setPlaying(Boolean.valueOf(contentRead));
            this.audioLayout.setMessageNode(messageNode);
            this.stateTimeLayout.setStatus(messageStatus);
            this.stateTimeLayout.setSendStatus(messageSendStatus);
            this.stateTimeLayout.setTimestamp(Long.valueOf(messageDate));
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            this.nameView.setVisibility(nameVisibility);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            ContactBindingAdapter.setMessageSenderName(this.nameView, nameNode);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            // The raw state, null included, is passed to the audio layout's badge.
            this.audioLayout.setBadgeCount(state);
            this.stateTimeLayout.setVisibility(stateTimeVisibility);
        }
        if ((dirtyFlags & 0xa3L) != 0) {
            this.audioLayout.setDuration(duration);
        }
        if ((dirtyFlags & 0xa5L) != 0) {
            this.audioLayout.setProgressRatio(Float.valueOf(playProgress));
        }
        if ((dirtyFlags & 0xa9L) != 0) {
            this.audioLayout.setPlayState(Integer.valueOf(playState));
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // The style never changes, so it is set only on a full refresh.
            this.stateTimeLayout.setStyle(MsgStateTimeStyle.NORMAL_IN);
        }
        // Runs the child bindings now, so the included layouts show the new values in the same
        // pass.
        this.audioLayout.executePendingBindings();
        this.stateTimeLayout.executePendingBindings();
    }
    /**
     * Holds the node last passed to setNode and forwards avatar clicks to it. setNode returns null
     * for a null node, so no listener is installed in that case.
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
     * Accepts only a root view tagged for this layout. Any other tag, null included, throws
     * RuntimeException before a binding is built.
     */
    public static CardMsgAudioInBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/card_msg_audio_in_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMsgAudioInBinding(bindingComponent, view);
    }
}
