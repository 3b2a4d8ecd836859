/*
 * Binds a friend card of five views (root, check box, avatar, name, e-mail) to a contact and four
 * Boolean flags: selected, pending, check-visible and subtitle-visible. Each setter stores its
 * value, sets one bit in a shared dirty mask under the object's lock and requests a rebind.
 * executeBindings later takes and clears that mask and updates only the views whose bits are set.
 * The contact drives the avatar, name and subtitle through ContactBindingAdapter. The pending flag
 * decides whether the check box is enabled, whether it shows as checked, and which background the
 * root gets.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.widget.CheckBox;
import com.weldera.rush.core.XRushContact;

public class CardFriendBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final CheckBox checkBox;
    public final RelativeLayout rootLayout;
    public final SimpleDraweeView avatar;
    private final TextView nameView;
    private final TextView emailView;
    private Boolean selected;
    private Boolean pending;
    private XRushContact contact;
    private Boolean checkVisible;
    private Boolean subtitleVisible;


    public CardFriendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the layout's five views into an array whose indexes the casts below rely on;
        // index 0 is the root RelativeLayout and 1 the check box.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatar = (SimpleDraweeView) bindings[2];
        this.avatar.setTag(null);
        this.nameView = (TextView) bindings[3];
        this.nameView.setTag(null);
        this.emailView = (TextView) bindings[4];
        this.emailView.setTag(null);
        setRootTag(root);
        // Marks every view for binding, so the first pass fills all of them.
        invalidateAll();
    }
    // Bits 0x1-0x10 mark the variables, 0x20 a full rebind.
    private long dirtyFlags = -1L;

    /**
     * Replaces the whole mask rather than OR-ing into it; every mask test in executeBindings
     * includes 0x20, so the next pass rewrites every view.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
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
        case 26:
            setPending((Boolean) variable);
            break;
        case 29:
            setContact((XRushContact) variable);
            break;
        case 35:
            setCheckVisible((Boolean) variable);
            break;
        case 68:
            setSelected((Boolean) variable);
            break;
        case 75:
            setSubtitleVisible((Boolean) variable);
            break;
        default:
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Every setter follows one pattern: store the value, set its own bit under the lock, then
     * request a rebind; the bit is what executeBindings reads to decide which views to touch.
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public void setPending(Boolean pending) {
        this.pending = pending;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public void setContact(XRushContact contact) {
        this.contact = contact;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public void setCheckVisible(Boolean checkVisible) {
        this.checkVisible = checkVisible;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }
    public void setSubtitleVisible(Boolean subtitleVisible) {
        this.subtitleVisible = subtitleVisible;
        synchronized (this) {
            dirtyFlags |= 0x10L;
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
        // Snapshots and clears the mask under the lock, so a setter called while this pass runs
        // leaves its bit for the next pass instead of having it wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int checkBoxAndroidViewViewVISIBLECheckBoxAndroidViewViewGONE = 0;
        final Boolean isSelected = selected;
        final Boolean isPending = pending;
        final XRushContact cContact = contact;
        final Boolean checkVisible = this.checkVisible;
        final Boolean subtitleVisible = this.subtitleVisible;
        Drawable javaLangObjectNullG1tempPending;
        Boolean pendingJavaLangObjectNull;
        int subtitleVisibleEmailViewAndroidVisibilityVISIBLEEmailViewAndroidVisibilityGONE = 0;

        // 0x23 covers selected, pending and full rebind, the inputs to the check box's checked
        // state.
        if ((dirtyFlags & 0x23L) != 0) {
            if ((dirtyFlags & 0x23L) != 0) {
                if (isPending) {
                    // Bits from 0x40 up are set only in this local copy, to record which branch of
                    // a condition applies; the field is not touched.
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (isPending) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                // Example: pending true gives enabled false and the bg_white background; pending
                // false gives enabled true and bg_selectable_item.
                pendingJavaLangObjectNull = !isPending;
                if (isPending != null) {
                    javaLangObjectNullG1tempPending = isPending.booleanValue() ? getDrawableFromResource(getRoot(), R.drawable.bg_white) : getDrawableFromResource(getRoot(), R.drawable.bg_selectable_item);
                } else {
                    javaLangObjectNullG1tempPending = null;
                }
            } else {
                javaLangObjectNullG1tempPending = null;
                pendingJavaLangObjectNull = null;
            }
        } else {
            pendingJavaLangObjectNull = null;
            javaLangObjectNullG1tempPending = null;
        }
        if ((dirtyFlags & 0x28L) != 0) {
            if ((dirtyFlags & 0x28L) != 0) {
                if (checkVisible) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if (checkVisible != null) {
                // True yields View.VISIBLE, false View.GONE, which removes the check box from the
                // layout.
                checkBoxAndroidViewViewVISIBLECheckBoxAndroidViewViewGONE = checkVisible.booleanValue() ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            if ((dirtyFlags & 0x30L) != 0) {
                if (subtitleVisible) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            // True shows the e-mail view and false hides it with GONE.
            subtitleVisibleEmailViewAndroidVisibilityVISIBLEEmailViewAndroidVisibilityGONE = subtitleVisible != null ? subtitleVisible.booleanValue() ? View.VISIBLE : View.GONE : View.VISIBLE;
        }
        boolean checkBoxSelected = false;
        if ((dirtyFlags & 0x23L) != 0) {
            // A pending request always shows as checked, otherwise selected decides, and a null
            // pending gives unchecked; example: pending false, selected true gives checked.
            checkBoxSelected = (isPending != null) ? isPending.booleanValue() ? true : isSelected.booleanValue() : false;
        }

        // View writes run only after every value is computed, each under the same mask as its
        // computation.
        if ((dirtyFlags & 0x22L) != 0) {
            this.checkBox.setEnabled(pendingJavaLangObjectNull);
            ViewBindingAdapter.setBackground(this.rootLayout, javaLangObjectNullG1tempPending);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.checkBox.setVisibility(checkBoxAndroidViewViewVISIBLECheckBoxAndroidViewViewGONE);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            CheckBox.bindChecked(this.checkBox, checkBoxSelected);
        }
        // A contact change or full rebind rebinds all three contact views together, passing the
        // contact as is, even when it is null.
        if ((dirtyFlags & 0x24L) != 0) {
            ContactBindingAdapter.bindContactAvatar(this.avatar, cContact);
            ContactBindingAdapter.bindContactName(this.nameView, cContact);
            ContactBindingAdapter.bindContactSubtitle(this.emailView, cContact);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.emailView.setVisibility(subtitleVisibleEmailViewAndroidVisibilityVISIBLEEmailViewAndroidVisibilityGONE);
        }
    }

    public static CardFriendBinding bind(View viewRoot, DataBindingComponent component) {
        // Rejects a root whose tag is not this layout's, throwing a RuntimeException that names
        // the tag found.
        if (!"layout/card_friend_0".equals(viewRoot.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + viewRoot.getTag());
        }
        return new CardFriendBinding(component, viewRoot);
    }
}
