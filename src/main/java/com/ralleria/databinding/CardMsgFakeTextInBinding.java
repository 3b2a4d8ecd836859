/*
 * Binds an incoming text message card: a sender avatar, an EmotionTextView showing the text, and
 * an included state/time layout. Each setter stores a value, raises its dirty bit and requests a
 * rebind. executeBindings later takes and clears the bits and updates only the views whose masks
 * match. The avatar and its click listener come from the MessageNode, and the contact is looked up
 * in the node's ContactStore by the message's sender id. The included layout gets fixed status,
 * send status and style values only on a full rebind, while its timestamp follows setTime.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.contact.ContactStore;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.model.MsgStateTimeStyle;
import com.ralleria.ui.widget.EmotionTextView;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageSendStatus;
import com.weldera.rush.core.XRushMessageStatus;

public class CardMsgFakeTextInBinding extends ViewDataBinding {
    /**
     * Binding for the included state/time layout, taken from slot 4 of the mapped array. Its own
     * pending work counts in hasPendingBindings, and it is flushed at the end of executeBindings.
     */
    private final LayoutMsgStateTimeBinding stateTimeBinding;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final SimpleDraweeView avatar;
    private final LinearLayout bubble;
    private final LinearLayout container;
    private final EmotionTextView emotionView;
    private MessageNode node;
    private String emotionText;
    private long time;
    // bit 0: node, bit 1: emotionText, bit 2: time, bit 3: full rebind
    private long mDirtyFlags = -1L;

    public CardMsgFakeTextInBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills a 5-slot array: 0 bubble, 1 avatar, 2 container, 3 text view, and 4
        // the included layout's binding, as declared in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.avatar = ((SimpleDraweeView) bindings[1]);
        this.avatar.setTag((Object) null);
        this.bubble = ((LinearLayout) bindings[0]);
        this.bubble.setTag((Object) null);
        this.container = ((LinearLayout) bindings[2]);
        this.container.setTag((Object) null);
        this.stateTimeBinding = ((LayoutMsgStateTimeBinding) bindings[4]);
        this.emotionView = ((EmotionTextView) bindings[3]);
        this.emotionView.setTag((Object) null);
        setRootTag(root);
        // Replaces the -1 start value with only the full-rebind bit, so the first executeBindings
        // pass fills every view.
        invalidateAll();
    }

    /**
     * Sets only bit 3 (8). Every mask in executeBindings() includes 8, so this forces every view to be rebound,
     * and the included layout is flagged too.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }

        stateTimeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any bit of this binding is set, or if the included layout still
        // has its own.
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
            case 17:
                setTime((long) variable);
                break;
            case 62:
                setNode((MessageNode) variable);
                break;
            case 65:
                setEmotionText((String) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0 belongs to mask 9, so a new node rebinds only the avatar image and its click listener.
     */
    public void setNode(MessageNode node) {
        this.node = node;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    /**
     * Bit 1 belongs to mask 10, which updates only the text view.
     */
    public void setEmotionText(String emotionText) {
        this.emotionText = emotionText;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    /**
     * Bit 2 belongs to mask 12, which only pushes the timestamp into the included layout.
     */
    public void setTime(long time) {
        this.time = time;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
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
        // bits for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MessageNode node = this.node;
        String emotionText = this.emotionText;
        long time = this.time;
        XRushContact componentContact = null;
        android.view.View.OnClickListener viewComponentOnAvatarClick = null;
        long flagsDataMRushId = 0;
        ContactStore componentContactStore = null;
        XRushMessage flagsData = null;

        // Mask 9 means a node change or a full rebind. Each step tolerates nulls: without a node,
        // the avatar gets a null contact and a null click listener, which removes any earlier
        // listener.
        if ((dirtyFlags & 9) != 0) {
            if (node != null) {
                componentContactStore = node.contactStore;
                viewComponentOnAvatarClick = node.getAvatarClickListener();
                flagsData = node.getMessage();
            }
            if (flagsData != null) {
                flagsDataMRushId = flagsData.mFromId;
            }
            if (componentContactStore != null) {
                componentContact = componentContactStore.getContactByRushId(flagsDataMRushId);
            }
        }
        if ((dirtyFlags & 9) != 0) {
            ContactBindingAdapter.setContactAvatar(this.avatar, componentContact);
            this.avatar.setOnClickListener(viewComponentOnAvatarClick);
        }
        // Only bit 8 sets these fixed values, and only invalidateAll raises that bit, so nothing
        // else reapplies them.
        if ((dirtyFlags & 8) != 0) {
            this.stateTimeBinding.setStatus(XRushMessageStatus.READ);
            this.stateTimeBinding.setSendStatus(XRushMessageSendStatus.DELIVERED);
            this.stateTimeBinding.setStyle(MsgStateTimeStyle.NORMAL_IN);
        }
        // Mask 12 means a time change or a full rebind. Until setTime is called, the field holds 0
        // and the included layout receives 0.
        if ((dirtyFlags & 12) != 0) {
            this.stateTimeBinding.setTimestamp(time);
        }
        if ((dirtyFlags & 10) != 0) {
            this.emotionView.setEmotionText(emotionText);
        }

        // Flushes the included layout now, so its values change in the same pass as this card's
        // views.
        stateTimeBinding.executePendingBindings();
    }

    public static CardMsgFakeTextInBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses a view whose tag is not this layout's expected tag, throwing instead of binding
        // the wrong hierarchy.
        if (!"layout/card_msg_fake_text_in_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        CardMsgFakeTextInBinding binding = new CardMsgFakeTextInBinding(bindingComponent, view);
        return binding;
    }

    static {
        // The include at index 2 (the container) puts layout_msg_state_time's binding into slot 4,
        // which the constructor reads as stateTimeBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(2, new String[]{"layout_msg_state_time"}, new int[]{4}, new int[]{R.layout.layout_msg_state_time});
        sViewsWithIds = null;
    }
}
