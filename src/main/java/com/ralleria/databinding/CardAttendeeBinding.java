/*
 * Binds one attendee card: the contact's avatar and name are passed to ContactBindingAdapter, and
 * a Boolean turns swiping of the SwipeLayout on or off. Each setter stores its value, sets a dirty
 * bit (0x1 for swipe, 0x2 for contact, 0x4 for a full refresh) and requests a rebind.
 * executeBindings then updates only the views whose bits are set. No observable fields are
 * watched, so changes inside a contact are not picked up until setContact or invalidateAll runs
 * again.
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
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.weldera.rush.core.XRushContact;

public class CardAttendeeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The delete container and the attendee item carry no binding tags and are found by id into
     * slots 3 and 4; the other views are tagged, and their tags are cleared once mapped.
     */
    private static final SparseIntArray includedIds = new SparseIntArray();

    static {
        includedIds.put(R.id.delete_container, 3);
        includedIds.put(R.id.attendee_item, 4);
    }

    public final RelativeLayout root;
    public final SimpleDraweeView avatar;
    public final FrameLayout deleteContainer;
    private final SwipeLayout swipeLayout;
    private final TextView name;
    private Boolean swipeEnabled;
    private XRushContact contact;
    private long dirtyFlags = -1;
    public CardAttendeeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, includedIds);
        // The field this.root receives the attendee item from slot 4, while setRootTag below gets
        // the constructor's root parameter, which shadows the field.
        this.root = (RelativeLayout) bindings[4];
        this.avatar = (SimpleDraweeView) bindings[1];
        this.avatar.setTag(null);
        this.deleteContainer = (FrameLayout) bindings[3];
        this.swipeLayout = (SwipeLayout) bindings[0];
        this.swipeLayout.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Id 18 routes to setSwipeEnabled and id 2 to setContact; other ids return false.
            case 18 :
                setSwipeEnabled((java.lang.Boolean) variable);
                return true;
            case 2 :
                setContact((com.weldera.rush.core.XRushContact) variable);
                return true;
        }
        return false;
    }

    public void setSwipeEnabled(Boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public void setContact(XRushContact contact) {
        this.contact = contact;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor reserves zero observable slots, so no field change is ever handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean swipeEnabled = this.swipeEnabled;
        com.weldera.rush.core.XRushContact contact = this.contact;

        // Mask 0x6 covers a contact change or a full refresh; a null contact is still passed to
        // both adapter calls.
        if ((dirtyFlags & 0x6L) != 0) {
                ContactBindingAdapter.setContactAvatar(this.avatar, contact);
                ContactBindingAdapter.setContactName(this.name, contact);
        }
        if ((dirtyFlags & 0x5L) != 0) {
                // safeUnbox turns a null swipeEnabled into false, so an unset value disables
                // swiping.
                this.swipeLayout.setSwipeEnabled(safeUnbox(swipeEnabled));
        }
    }


    public static CardAttendeeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; anything else throws RuntimeException.
        if (!"layout/card_attendee_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardAttendeeBinding(bindingComponent, view);
    }

}
