/*
 * Binds a swipeable group-member row to a GroupMemberItemHandler and two flags, swipeEnabled and
 * subtitleVisible. Each setter sets its own mask bit (0x1, 0x2, 0x4) and requests a rebind.
 * executeBindings takes and clears the mask and tests three masks, each joined with the
 * full-rebind bit 0x8: 0xa for the handler's views, 0xc for the invite view's visibility and 0x9
 * for swiping. The handler supplies the contact used for the avatar, name, action text and first
 * e-mail address. Three reusable listeners forward clicks on the invite view, the content layout
 * and the root layout to the handler.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.contact.GroupMemberItemHandler;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;

public class CardGroupMemberItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView inviteView;
    public final RelativeLayout rootLayout;
    public final SimpleDraweeView avatar;
    private final SwipeLayout swipeLayout;
    private final FrameLayout contentLayout;
    private final TextView nameView;
    private final TextView emailView;
    private Boolean swipeEnabled;
    private GroupMemberItemHandler handler;
    private Boolean subtitleVisible;
    private OnClickListenerImpl inviteListener;
    private OnClickListenerImpl1 itemClickListener;
    private OnClickListenerImpl2 deleteListener;


    public CardGroupMemberItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Maps seven views; index 0 is the SwipeLayout root, 1 the content layout, 2 the root
        // layout and 6 the invite view.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.inviteView = (TextView) bindings[6];
        this.inviteView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[2];
        this.rootLayout.setTag(null);
        this.avatar = (SimpleDraweeView) bindings[3];
        this.avatar.setTag(null);
        this.swipeLayout = (SwipeLayout) bindings[0];
        this.swipeLayout.setTag(null);
        this.contentLayout = (FrameLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.nameView = (TextView) bindings[4];
        this.nameView.setTag(null);
        this.emailView = (TextView) bindings[5];
        this.emailView.setTag(null);
        setRootTag(root);
        // Marks everything for binding so the first pass fills all seven views.
        invalidateAll();
    }
    // Bits 0x1-0x4 mark the variables, 0x8 a full rebind.
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
        case 18:
            setSwipeEnabled((Boolean) variable);
            break;
        case 32:
            setHandler((GroupMemberItemHandler) variable);
            break;
        case 34:
            setSubtitleVisible((Boolean) variable);
            break;
        default:
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Each setter stores its value, sets its own bit under the lock and requests a rebind.
     */
    public void setSwipeEnabled(Boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public void setHandler(GroupMemberItemHandler handler) {
        this.handler = handler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public void setSubtitleVisible(Boolean subtitleVisible) {
        this.subtitleVisible = subtitleVisible;
        synchronized (this) {
            dirtyFlags |= 0x4L;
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
        // Snapshots and clears the mask under the lock so a setter called during this pass
        // schedules another one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String firstEmail = null;
        final Boolean cSwipeEnabled = swipeEnabled;
        final GroupMemberItemHandler cHandler = handler;
        final Boolean cSubtitleVisible = subtitleVisible;
        OnClickListenerImpl cHandlerInviteListener = null;
        XRushContact handlerGetContact = null;
        OnClickListenerImpl1 cHandlerItemClickListener = null;
        OnClickListenerImpl2 cHandlerDeleteListener = null;
        int subtitleVisibleInviteViewAndroidVisibilityVISIBLEInviteViewAndroidVisibilityGONE = 0;

        // 0xa means the handler changed or a full rebind is due; with a null handler the
        // listeners, contact and e-mail all stay null.
        if ((dirtyFlags & 0xaL) != 0) {
            if (cHandler != null) {
                if (inviteListener == null) {
                    inviteListener = new OnClickListenerImpl();
                }
                // setValue returns the listener itself for a non-null handler, so one instance per
                // role is reused and re-pointed at each new handler.
                cHandlerInviteListener = inviteListener.setValue(cHandler);
                handlerGetContact = cHandler.getContact();
                if (itemClickListener == null) {
                    itemClickListener = new OnClickListenerImpl1();
                }
                cHandlerItemClickListener = itemClickListener.setValue(cHandler);
                if (deleteListener == null) {
                    deleteListener = new OnClickListenerImpl2();
                }
                cHandlerDeleteListener = deleteListener.setValue(cHandler);
            }
            ArrayList<String> emailMEmails = null;
            if (handlerGetContact != null) {
                emailMEmails = handlerGetContact.mEmails;
            }
            // Only the first entry of the contact's mEmails list is shown; a null contact or list
            // leaves the e-mail view empty.
            if (emailMEmails != null) {
                firstEmail = getFromList(emailMEmails, 0);
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                // These bits are set only in the local copy and record which visibility branch
                // applies.
                if (cSubtitleVisible == null || cSubtitleVisible) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Example: subtitleVisible null or true gives VISIBLE, false gives GONE; this value
            // sets the invite view's visibility, not the e-mail view's.
            subtitleVisibleInviteViewAndroidVisibilityVISIBLEInviteViewAndroidVisibilityGONE = cSubtitleVisible != null ? cSubtitleVisible.booleanValue() ? View.VISIBLE : View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Clicks are wired per view: the invite view calls the handler's onActionClick, the
            // root layout onItemClick and the content layout onSwipeActionClick.
            this.inviteView.setOnClickListener(cHandlerDeleteListener);
            ContactBindingAdapter.bindContactAction(this.inviteView, handlerGetContact);
            this.rootLayout.setOnClickListener(cHandlerInviteListener);
            ContactBindingAdapter.bindContactAvatar(this.avatar, handlerGetContact);
            this.contentLayout.setOnClickListener(cHandlerItemClickListener);
            ContactBindingAdapter.bindContactName(this.nameView, handlerGetContact);
            this.emailView.setText(firstEmail);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.inviteView.setVisibility(subtitleVisibleInviteViewAndroidVisibilityVISIBLEInviteViewAndroidVisibilityGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // safeUnbox turns a null swipeEnabled into false, so swiping stays off until a value
            // is set.
            this.swipeLayout.setSwipeEnabled(safeUnbox(cSwipeEnabled));
        }
    }

    public static CardGroupMemberItemBinding bind(View viewRoot, DataBindingComponent component) {
        // Rejects a root whose tag is not this layout's, throwing a RuntimeException that names
        // the tag found.
        if (!"layout/card_group_member_item_0".equals(viewRoot.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + viewRoot.getTag());
        }
        return new CardGroupMemberItemBinding(component, viewRoot);
    }
    /**
     * Sends clicks to the handler's onActionClick; set on the invite view.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private GroupMemberItemHandler value;
        /**
         * Returns null for a null handler, so the bound view gets no listener at all.
         */
        public OnClickListenerImpl2 setValue(GroupMemberItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onActionClick(view);
        }
    }
    /**
     * Sends clicks to the handler's onSwipeActionClick; set on the content layout.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private GroupMemberItemHandler value;
        public OnClickListenerImpl1 setValue(GroupMemberItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onSwipeActionClick(view);
        }
    }
    /**
     * Sends clicks to the handler's onItemClick; set on the root layout.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        private GroupMemberItemHandler value;
        public OnClickListenerImpl setValue(GroupMemberItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onItemClick(view);
        }
    }
}
