/*
 * Connects the views of the card_conversation layout to a ConversationNode and a
 * ChatEditText.DraftInfo, and hands the node on to an included swipe-menu binding. Each setter
 * stores its value, sets a dirty bit (1 for the node, 2 for the draft, 4 for invalidateAll) and
 * requests a rebind. executeBindings takes and clears those bits under the lock. It then reads
 * unread count, pinned, muted and manual-unread state from the node's conversation, works out
 * backgrounds, texts, visibilities and click listeners, and writes only the groups of views whose
 * bits were set. The included binding is flushed last, in the same pass.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.ChatBindingAdapter;
import com.ralleria.ui.bindingadapter.node.ConversationNode;
import com.ralleria.ui.widget.TrimmedEmotionTextView;
import com.ralleria.ui.widget.avatar.GroupAvatarView;
import com.ralleria.ui.widget.chat.ChatEditText;
import com.weldera.rush.core.XRushConversation;

public class CardConversationBinding extends ViewDataBinding {
    /**
     * Has 15 slots; slot 12 of the root holds the included swipe-menu binding.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Views found by resource id rather than by tag; they go in slots 13 and 14.
     */
    private static final SparseIntArray sViewsWithIds;

    public final RelativeLayout cardLayout;
    public final GroupAvatarView avatarView;
    private final LayoutConversationSwipeMenusBinding swipeMenusBinding;
    private final SwipeLayout swipeLayout;
    public final View topDivider;
    public final View bottomDivider;
    public final LinearLayout stateLayout;
    public final ImageView muteIcon;
    public final TrimmedEmotionTextView emotionText;
    public final TextView messageText;
    public final TextView timeText;
    public final LinearLayout titleLayout;
    public final TextView nameText;
    public final FrameLayout clickArea;
    public final TextView lastMessageText;
    private ConversationNode node;
    private ChatEditText.DraftInfo draftInfo;

    private OnClickListenerImpl nodeClickListener;
    private OnClickListenerImpl1 nodeActionListener;
    private long dirtyFlags = -1L;

    static {
        sIncludes = new IncludedLayouts(15);
        sIncludes.setIncludes(0, new String[]{"layout_conversation_swipe_menus"}, new int[]{12},
            new int[]{R.layout.layout_conversation_swipe_menus});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.state_layout, 13);
        sViewsWithIds.put(R.id.title_layout, 14);
    }

    public CardConversationBinding(DataBindingComponent component, View view) {
        super(component, view, 0);

        // Slots 13 and 14 come from sViewsWithIds, so stateLayout and titleLayout are the only
        // views whose tags are not cleared below.
        Object[] objects = mapBindings(component, view, 15, sIncludes, sViewsWithIds);
        this.cardLayout = (RelativeLayout) objects[1];
        this.cardLayout.setTag(null);
        this.avatarView = (GroupAvatarView) objects[2];
        this.avatarView.setTag(null);
        this.swipeMenusBinding = (LayoutConversationSwipeMenusBinding) objects[12];
        this.swipeLayout = (SwipeLayout) objects[0];
        this.swipeLayout.setTag(null);
        this.topDivider = (View) objects[5];
        this.topDivider.setTag(null);
        this.bottomDivider = (View) objects[8];
        this.bottomDivider.setTag(null);
        this.stateLayout = (LinearLayout) objects[13];
        this.muteIcon = (ImageView) objects[7];
        this.muteIcon.setTag(null);
        this.emotionText = (TrimmedEmotionTextView) objects[11];
        this.emotionText.setTag(null);
        this.messageText = (TextView) objects[6];
        this.messageText.setTag(null);
        this.timeText = (TextView) objects[10];
        this.timeText.setTag(null);
        this.titleLayout = (LinearLayout) objects[14];
        this.nameText = (TextView) objects[9];
        this.nameText.setTag(null);
        this.clickArea = (FrameLayout) objects[3];
        this.clickArea.setTag(null);
        this.lastMessageText = (TextView) objects[4];
        this.lastMessageText.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is inside both masks 5 and 7 that executeBindings tests, so the first pass
            // rebinds every view even if no setter was called.
            dirtyFlags = 4;
        }
        // The included binding is invalidated as well, so both rebind together.
        swipeMenusBinding.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included swipe-menu binding also counts as pending here.
        return swipeMenusBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean set = true;
        switch (variableId) {
            case 15:
                setNode((ConversationNode) variable);
                break;
            case 22:
                setDraftInfo((ChatEditText.DraftInfo) variable);
                break;
            default:
                // Unknown variable ids are rejected by returning false rather than by throwing.
                set = false;
        }
        return set;
    }

    public void setNode(ConversationNode node) {
        this.node = node;

        synchronized (this) {
            dirtyFlags |= 1;
        }
        super.requestRebind();
    }

    public void setDraftInfo(ChatEditText.DraftInfo draftInfo) {
        this.draftInfo = draftInfo;

        synchronized (this) {
            dirtyFlags |= 2;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes zero observed fields to the superclass, so no field change can
        // invalidate this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a setter called while binding runs
            // marks its bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // loaded data
        ConversationNode node = this.node;
        ChatEditText.DraftInfo draftInfo = this.draftInfo;

        boolean topped = false;
        String unreadManuallyString = null;
        boolean unreadManually = false;
        boolean muted = false;
        Drawable cardLayoutBackground = null;
        OnClickListenerImpl cardLayoutOnClickEventHandlerImpl = null;
        int muteIconVisibility = 0;
        String lastMessageTextValue = null;
        int lastMessageTextVisibility = 0;
        OnClickListenerImpl1 nodeActionListener1 = null;
        String unreadCountString = null;
        boolean unreadCountVisibilityBoolean = false;
        int topDividerVisibility = 0;
        boolean hideByMute = false;
        boolean hasUnread = false;
        XRushConversation conversation = null;
        int unreadCount = 0;

        // dirty handling
        if ((dirtyFlags & 7) != 0) {
            // Mask 5 means the node changed or invalidateAll ran; a change to the draft alone (bit
            // 2) skips all of this.
            if ((dirtyFlags & 5) != 0) {
                if (node != null) {
                    // Both listeners are created once and reused; their setNode returns the
                    // listener itself for a non-null node.
                    if (nodeClickListener == null) {
                        nodeClickListener = new OnClickListenerImpl();
                    }
                    cardLayoutOnClickEventHandlerImpl = nodeClickListener.setNode(node);
                    conversation = node.getConversation();
                    if (nodeActionListener == null) {
                        nodeActionListener = new OnClickListenerImpl1();
                    }
                    nodeActionListener1 = nodeActionListener.setNode(node);
                }

                // With a null node or conversation, the count stays 0 and pinned and muted stay
                // false, so the card gets the plain background and no unread badge.
                if (conversation != null) {
                    unreadCount = conversation.mUnreadCount;
                    topped = conversation.mIsToped;
                    muted = conversation.mIsMuted;
                }

                if ((dirtyFlags & 5) != 0) {
                    if (topped) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }

                if ((dirtyFlags & 5) != 0) {
                    if (muted) {
                        dirtyFlags |= 256;
                        dirtyFlags |= 16384;
                    } else {
                        dirtyFlags |= 128;
                        dirtyFlags |= 8192;
                    }
                }

                // For example, an unread count of 3 makes this true and sets bit 1024 below; a
                // count of 0 sets bit 512.
                unreadCountVisibilityBoolean = unreadCount > 0;
                if (topped) {
                    cardLayoutBackground = getDrawableFromResource(getRoot(), R.drawable.bg_selectable_item_topped);
                } else {
                    cardLayoutBackground = getDrawableFromResource(getRoot(), R.drawable.bg_selectable_item);
                }
                muteIconVisibility = muted ? View.VISIBLE : View.GONE;
                hideByMute = !muted;

                if ((dirtyFlags & 5) != 0) {
                    if (unreadCountVisibilityBoolean) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }

                if ((dirtyFlags & 278528) != 0) {  // 278528 = 0x44000
                    if (unreadCountVisibilityBoolean) {
                        dirtyFlags |= 4096;
                    } else {
                        dirtyFlags |= 2048;
                    }
                }

                if ((dirtyFlags & 5) != 0) {
                    if (hideByMute) {
                        dirtyFlags |= 262144;
                    } else {
                        dirtyFlags |= 131072;
                    }
                }
            }
        }

        // Bits 512 and 2048 are set above only when the unread count is zero, so the manual-unread
        // flag is read only in that case.
        if ((dirtyFlags & 2560) != 0) {
            if (conversation != null) {
                unreadManually = conversation.mIsUnreadManually;
            }
            if ((dirtyFlags & 512) != 0) {
                if (unreadManually) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }

            if ((dirtyFlags & 512) != 0) {
                if (unreadManually) {
                    unreadManuallyString = "1";
                } else {
                    unreadManuallyString = "0";
                }
            }
        }

        if ((dirtyFlags & 1024) != 0) {
            // Caps the displayed count, e.g. 150 becomes "99" while 7 stays "7".
            unreadCountString = String.valueOf(Math.min(99, unreadCount));
        }

        // The badge text is the capped count when there are unread messages, otherwise "1" or "0"
        // from the manual-unread flag.
        if ((dirtyFlags & 5) != 0) {
            if (unreadCountVisibilityBoolean) {
                lastMessageTextValue = unreadCountString;
            } else {
                lastMessageTextValue = unreadManuallyString;
            }
        }

        // By now the node branch has set either 16384 (muted) or 262144 (not muted), so this runs
        // every time that branch ran.
        if ((dirtyFlags & 278528) != 0) {
            // an unread count or a manual unread mark
            hasUnread = unreadCountVisibilityBoolean || unreadManually;
        }

        if ((dirtyFlags & 5) != 0) {
            // Example: muted with 3 unread makes topDivider VISIBLE and lastMessageText INVISIBLE;
            // unmuted with only a manual unread mark makes lastMessageText VISIBLE showing "1" and
            // topDivider INVISIBLE.
            boolean showMutedUnread = muted && hasUnread;
            boolean showUnread = hideByMute && hasUnread;

            if ((dirtyFlags & 5) != 0) {
                if (showMutedUnread) {
                    dirtyFlags |= 1048576;
                } else {
                    dirtyFlags |= 524288;
                }
            }

            if ((dirtyFlags & 5) != 0) {
                if (showUnread) {
                    dirtyFlags |= 65536;
                } else {
                    dirtyFlags |= 32768;
                }
            }

            if (showUnread) {
                // INVISIBLE rather than GONE keeps the badge's space in the layout when it is
                // hidden.
                lastMessageTextVisibility = View.VISIBLE;
            } else {
                lastMessageTextVisibility = View.INVISIBLE;
            }

            if (showMutedUnread) {
                topDividerVisibility = View.VISIBLE;
            } else {
                topDividerVisibility = View.INVISIBLE;
            }
        }


        if ((dirtyFlags & 5) != 0) {
            ViewBindingAdapter.setBackground(this.cardLayout, cardLayoutBackground);
            // A null node leaves both listeners null, which clears any click handler left over
            // from an earlier node.
            this.cardLayout.setOnClickListener(cardLayoutOnClickEventHandlerImpl);
            ChatBindingAdapter.bindConversationAvatar(this.avatarView, node);
            this.swipeMenusBinding.setConversationNode(node);
            this.topDivider.setVisibility(topDividerVisibility);
            // bottomDivider follows the muted state: it is VISIBLE when muted and GONE otherwise.
            this.bottomDivider.setVisibility(muteIconVisibility);
            ChatBindingAdapter.bindMessageStatusIcon(this.muteIcon, conversation);
            ChatBindingAdapter.bindGroupMemberCount(this.timeText, node);
            ChatBindingAdapter.bindConversationSubtitle(this.nameText, node);
            this.clickArea.setOnClickListener(nodeActionListener1);
            this.lastMessageText.setText(lastMessageTextValue);
            this.lastMessageText.setVisibility(lastMessageTextVisibility);
        }

        // These two adapters read both the node and the draft, so they rerun when either changes
        // or after invalidateAll.
        if ((dirtyFlags & 7) != 0) {
            ChatBindingAdapter.bindConversationDraft(this.emotionText, node, draftInfo);
            ChatBindingAdapter.bindConversationTime(this.messageText, node, draftInfo);
        }

        // Runs after setConversationNode above, so the swipe menus pick up the new node in this
        // same pass.
        swipeMenusBinding.executePendingBindings();
    }

    public static CardConversationBinding bind(View view, DataBindingComponent component) {
        // Rejects a root view whose tag does not match this layout, so a binding is never built
        // over the wrong view tree.
        if (!"layout/card_conversation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardConversationBinding(component, view);
    }

    /**
     * Click handler for cardLayout; it forwards clicks to the node's onItemClick.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ConversationNode node;

        public OnClickListenerImpl setNode(ConversationNode node) {
            this.node = node;
            // Returning null for a null node lets the caller pass the result straight to
            // setOnClickListener and so clear the handler.
            return node == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.node.onItemClick(arg0);
        }
    }

    /**
     * Click handler for clickArea; like OnClickListenerImpl, but it forwards clicks to the node's
     * onActionClick.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private ConversationNode node;

        public OnClickListenerImpl1 setNode(ConversationNode node) {
            this.node = node;
            return node == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.node.onActionClick(arg0);
        }
    }
}
