/*
 * Binds an XRushContact and two listeners onto a contact row: an avatar, a title showing the
 * display name, a subtitle showing the contact display text, and click and long-click handlers on
 * the root RelativeLayout. Each setter stores its value, sets its own dirty bit under the object's
 * lock and requests a rebind. executeBindings then takes and clears all bits in one step and
 * updates only the views whose inputs changed. The constructor ends with invalidateAll, so the
 * first pass sets every view even if no variable was given.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.ralleria.R;
import com.weldera.rush.core.XRushContact;

public class LayoutMsgContactBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // decorView is located by this id into slot 4 of the five slots mapped in the constructor,
        // so unlike the other four views its tag is not cleared there.
        sViewsWithIds.put(R.id.decor_view, 4);
    }
    // views
    public final android.widget.ImageView decorView;
    public final com.facebook.drawee.view.SimpleDraweeView avatarView;
    private final android.widget.RelativeLayout containerView;
    private final android.widget.TextView subtitleText;
    public final android.widget.TextView titleText;
    // variables
    private XRushContact contact;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener clickListener;

    // 0x1 contact, 0x2 long click listener, 0x4 click listener, 0x8 full rebind
    private long dirtyFlags = -1;
    public LayoutMsgContactBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.decorView = (android.widget.ImageView) bindings[4];
        this.avatarView = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.avatarView.setTag(null);
        this.containerView = (android.widget.RelativeLayout) bindings[0];
        this.containerView.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing loses no work, since 0x8 belongs to every mask tested in
            // executeBindings; it also replaces the starting value -1.
            dirtyFlags = 0x8L;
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
        // An id this layout does not use returns false; a value of the wrong type fails its cast
        // with a ClassCastException.
        boolean variableSet = true;
        switch(variableId) {
            case 10 :
                setClickListener((View.OnClickListener) variable);
                break;
            case 12 :
                setContact((XRushContact) variable);
                break;
            case 52 :
                setLongClickListener((View.OnLongClickListener) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setContact(XRushContact contact) {
        this.contact = contact;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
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
        // Copying and resetting in one locked step means a setter that runs during this pass sets
        // a fresh bit and gets its own later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String contactDisplayName = null;
        XRushContact contact = this.contact;
        android.view.View.OnLongClickListener longClickListener = this.longClickListener;
        java.lang.String contactContactDisplay = null;
        android.view.View.OnClickListener clickListener = this.clickListener;

        // 0x9 is contact 0x1 plus full rebind 0x8. After only setClickListener the flags are 0x4,
        // this test fails, and the avatar and both texts keep their current values.
        if ((dirtyFlags & 0x9L) != 0) {
            contactDisplayName = com.ralleria.utils.contact.ContactUtil.getDisplayName(contact);
            contactContactDisplay = com.ralleria.utils.contact.ContactUtil.getContactDisplay(contact);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            com.ralleria.ui.bindingadapter.ContactBindingAdapter.setContactAvatar(this.avatarView, contact);
            this.subtitleText.setText(contactContactDisplay);
            this.titleText.setText(contactDisplayName);
        }
        // 0xc is click listener 0x4 plus full rebind, and 0xa below is long-click listener 0x2
        // plus full rebind.
        if ((dirtyFlags & 0xcL) != 0) {
            this.containerView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.containerView.setOnLongClickListener(longClickListener);
        }
    }
    public static LayoutMsgContactBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Any other tag, including none, throws before a view is mapped.
        if (!"layout/layout_msg_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMsgContactBinding(bindingComponent, view);
    }
}
