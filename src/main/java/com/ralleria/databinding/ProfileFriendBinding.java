/*
 * Binds one contact node to a friend profile: it reads the contact through the node, wires two
 * click listeners back to the node, and switches the layout between a regular contact view and an
 * assistant view. setContactNode records the node and sets its bit. executeBindings() snapshots
 * and clears the bits, derives the VIP and assistant flags, reads the note only when it will be
 * shown, and applies every result in one step. Each listener stub is created once and reused with
 * only its node swapped, and bind() accepts only a root tagged with this layout's marker.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.bindingadapter.node.ContactNode;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.XRushContact;

/**
 * Binds a friend's profile: avatar, names, status icon, VIP badge, notes, and the split between a
 * regular contact and the calendar assistant. Bit 0x1 is the contact node and 0x2 a full rebind.
 * Higher bits are set only on the local copy inside executeBindings(), where 0x40 gates the read of the note.
 */
public class ProfileFriendBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 9 to 13 are located by id and keep their tags; they are exposed for callers and
        // receive no data from this binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_bar, 9);
        sViewsWithIds.put(R.id.chat_btn, 10);
        sViewsWithIds.put(R.id.bottom_divider, 11);
        sViewsWithIds.put(R.id.notes_container, 12);
        sViewsWithIds.put(R.id.notes_top_divider, 13);
    }
    public final LinearLayout bottomBar;
    public final View bottomDivider;
    /**
     * Starts with every bit set until the constructor's invalidateAll() replaces the value with
     * 0x2.
     */
    private long mDirtyFlags = -1L;
    public final LinearLayout assistantContainer;
    public final RelativeLayout chatButton;
    public final RelativeLayout contactInfoContainer;
    private final RelativeLayout rootView;
    public final SimpleDraweeView avatarView;
    public final TextView nickNameText;
    private ContactNode mContactNode;
    /**
     * Stub that forwards clicks to showAvatar; created on the first bind with a non-null node.
     */
    private OnClickListenerImpl mOnClickListener;
    /**
     * Stub that forwards clicks to viewMailHistory, created and reused the same way.
     */
    private OnClickListenerImpl1 mOnClickListener1;
    private final ImageView statusIcon;
    public final RelativeLayout notesContainer;
    public final TextView notesText;
    public final View notesTopDivider;
    private final ImageView vipIcon;
    private final TextView remarkText;

    public ProfileFriendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fourteen slots: 0 to 8 are found by tag and have their tags cleared, 9 to 13 are found
        // by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.bottomBar = (LinearLayout) bindings[9];
        this.bottomDivider = (View) bindings[11];
        this.chatButton = (RelativeLayout) bindings[10];
        this.contactInfoContainer = (RelativeLayout) bindings[1];
        this.contactInfoContainer.setTag(null);
        this.assistantContainer = (LinearLayout) bindings[8];
        this.assistantContainer.setTag(null);
        this.nickNameText = (TextView) bindings[6];
        this.nickNameText.setTag(null);
        this.avatarView = (SimpleDraweeView) bindings[2];
        this.avatarView.setTag(null);
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.statusIcon = (ImageView) bindings[3];
        this.statusIcon.setTag(null);
        this.vipIcon = (ImageView) bindings[5];
        this.vipIcon.setTag(null);
        this.notesContainer = (RelativeLayout) bindings[12];
        this.notesText = (TextView) bindings[7];
        this.notesText.setTag(null);
        this.notesTopDivider = (View) bindings[13];
        this.remarkText = (TextView) bindings[4];
        this.remarkText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x2, which mask 0x3 in executeBindings() covers.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 13 is accepted; other ids return false, and a value of another type throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setContactNode((ContactNode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Field first, then bit 0x1 under the lock, so a pass that sees the bit also reads the new
     * node.
     */
    public void setContactNode(ContactNode ContactNode) {
        this.mContactNode = ContactNode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    /**
     * Always false: nothing is observed, so changes made to the node or its contact after binding
     * appear only after another setContactNode or invalidateAll().
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset in one locked step, so a setter that runs afterwards queues a new
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactNode contactNode = mContactNode;
        String contactNoteGetStringR_string_calendar_assistant_notes = null;
        View.OnClickListener contactNodeViewMailHistoryComRalleriaUiBindingadapterNodeContactNodeOnClickListener = null;
        boolean contactIsVip = false;
        int contactIsVipVisible = 0;
        XRushContact contact = null;
        View.OnClickListener contactNodeShowAvatarComRalleriaUiBindingadapterNodeContactNodeOnClickListener = null;
        boolean contactStatusCONTACT_STATUS_ASSISTANT = false;
        String contactNote = null;
        int contactStatusCONTACT_STATUS_ASSISTANTGone = 0;
        ContactStatus contactStatus = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null node the contact and both listeners stay null, so the avatar and the
            // assistant container lose their click handlers.
            if (contactNode != null) {
                // read contactNode.getContact()
                contact = contactNode.getContact();
                // read contactNode.showAvatar
                if (mOnClickListener == null) {
                    mOnClickListener = new OnClickListenerImpl();
                }
                // setContactNode returns the stub only for a non-null node, which holds inside
                // this branch.
                contactNodeShowAvatarComRalleriaUiBindingadapterNodeContactNodeOnClickListener = mOnClickListener.setContactNode(contactNode);
                // read contactNode.viewMailHistory
                if (mOnClickListener1 == null) {
                    mOnClickListener1 = new OnClickListenerImpl1();
                }
                contactNodeViewMailHistoryComRalleriaUiBindingadapterNodeContactNodeOnClickListener = mOnClickListener1.setContactNode(contactNode);
            }
            // A null contact, whether from a null node or from getContact(), leaves VIP false and
            // the status null, which counts as not the assistant.
            if(contact != null) {
                // read contact.mIsVip
                contactIsVip = contact.mIsVip;
                // read contact.mContactStatus
                contactStatus = contact.mContactStatus;
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(contactIsVip) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read contact.mIsVip ? View.VISIBLE : View.GONE
                contactIsVipVisible = ((contactIsVip) ? (View.VISIBLE) : (View.GONE));
                // read contact.mContactStatus == ContactStatus.CONTACT_STATUS_ASSISTANT
                contactStatusCONTACT_STATUS_ASSISTANT = (contactStatus) == (ContactStatus.CONTACT_STATUS_ASSISTANT);
            if((dirtyFlags & 0x3L) != 0) {
                if(contactStatusCONTACT_STATUS_ASSISTANT) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read contact.mContactStatus == ContactStatus.CONTACT_STATUS_ASSISTANT ? View.GONE : View.VISIBLE
                contactStatusCONTACT_STATUS_ASSISTANTGone = ((contactStatusCONTACT_STATUS_ASSISTANT) ? (View.GONE) : (View.VISIBLE));
        }

        // Example: a contact with status CONTACT_STATUS_ASSISTANT skips this read and its notes
        // line shows the calendar_assistant_notes string; a contact with any other status shows
        // mNote.
        if ((dirtyFlags & 0x40L) != 0) {

                // A null contact keeps the note null, so the notes line is cleared.
                if(contact != null) {
                    // read contact.mNote
                    contactNote = contact.mNote;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // read contact.mContactStatus == ContactStatus.CONTACT_STATUS_ASSISTANT ? @string/calendar_assistant_notes : contact.mNote
                contactNoteGetStringR_string_calendar_assistant_notes = ((contactStatusCONTACT_STATUS_ASSISTANT) ? (getRoot().getResources().getString(R.string.calendar_assistant_notes)) : (contactNote));
        }

        // The two containers get opposite visibilities from the same flag, so exactly one of
        // contact info and assistant is shown.
        if ((dirtyFlags & 0x3L) != 0) {
            this.contactInfoContainer.setVisibility(contactStatusCONTACT_STATUS_ASSISTANTGone);
            this.assistantContainer.setOnClickListener(contactNodeViewMailHistoryComRalleriaUiBindingadapterNodeContactNodeOnClickListener);
            this.assistantContainer.setVisibility(contactStatusCONTACT_STATUS_ASSISTANT ? View.VISIBLE : View.GONE);
            // Each ContactBindingAdapter call receives the contact even when it is null.
            ContactBindingAdapter.setContactFullname(this.nickNameText, contact);
            this.avatarView.setOnClickListener(contactNodeShowAvatarComRalleriaUiBindingadapterNodeContactNodeOnClickListener);
            ContactBindingAdapter.setContactAvatar(this.avatarView, contact);
            // The status icon is filled by setContactGenderIcon.
            ContactBindingAdapter.setContactGenderIcon(this.statusIcon, contact);
            this.vipIcon.setVisibility(contactIsVipVisible);
            this.notesText.setText(contactNoteGetStringR_string_calendar_assistant_notes);
            ContactBindingAdapter.setContactName(this.remarkText, contact);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ContactNode mContactNode;
        /**
         * Returns null for a null node so the view's click handler is cleared; otherwise returns
         * this instance holding the new node.
         */
        public OnClickListenerImpl setContactNode(ContactNode value) {
            this.mContactNode = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the clicked view on to the node.
            mContactNode.showAvatar(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private ContactNode mContactNode;
        /**
         * Same contract as the avatar stub: null for a null node, otherwise this instance.
         */
        public OnClickListenerImpl1 setContactNode(ContactNode value) {
            this.mContactNode = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the clicked view on to the node's mail-history handler.
            mContactNode.viewMailHistory(arg0);
        }
    }
    public static ProfileFriendBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker is accepted; anything else, including no
        // tag, throws RuntimeException.
        if (!"layout/profile_friend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileFriendBinding(bindingComponent, view);
    }
}
