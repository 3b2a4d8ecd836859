/*
 * Binds one contact card. A ContactNode supplies the name, title, first email and click handlers,
 * while checked, selected, selectable and headerVisible drive the checkbox, the background and the
 * name's visibility. Setters store their value, set one bit in mDirtyFlags under the lock and
 * request a rebind; executeBindings clears the bits and updates only the views whose masks match,
 * and 0x20 forces every group. Two reusable listener objects forward name clicks and delete clicks
 * to the current node, and they are withheld from the views whenever the node is null.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.bindingadapter.node.ContactNode;
import com.ralleria.ui.widget.CheckBox;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;

public class CardMailContactBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bound inputs, whose bits are 0x1 contact node, 0x2 checked, 0x4 selected, 0x8 selectable and
     * 0x10 header visible.
     */
    private ContactNode mContactNode;
    private Boolean mChecked;
    private Boolean mSelected;
    private Boolean mSelectable;
    private Boolean mHeaderVisible;
    /**
     * Created for the first non-null node and kept afterwards; each later pass only swaps the node
     * they point to.
     */
    private OnClickListenerImpl mDeleteClickListener;
    private OnClickListenerImpl1 mNameClickListener;
    /**
     * Starts at -1 so the binding counts as pending until the constructor's invalidateAll narrows
     * it to 0x20.
     */
    private long mDirtyFlags = -1;
    public final TextView nameView;
    public final CheckBox checkBox;
    public final RelativeLayout rootLayout;
    private final SwipeLayout swipeLayout;
    private final FrameLayout deleteLayout;
    private final TextView titleView;
    private final TextView emailView;

    public CardMailContactBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Gathers seven tagged views from root; each setTag(null) below clears a binding tag after
        // its view is captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.swipeLayout = (SwipeLayout) bindings[0];
        this.swipeLayout.setTag(null);
        this.deleteLayout = (FrameLayout) bindings[1];
        this.deleteLayout.setTag(null);
        this.titleView = (TextView) bindings[4];
        this.titleView.setTag(null);
        this.emailView = (TextView) bindings[5];
        this.emailView.setTag(null);
        this.nameView = (TextView) bindings[6];
        this.nameView.setTag(null);
        this.checkBox = (CheckBox) bindings[3];
        this.checkBox.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[2];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x20, which each mask in executeBindings includes (0x21, 0x24, 0x26, 0x28, 0x30).
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 13:
                setContactNode((ContactNode) variable);
                break;
            case 26:
                setSelected((Boolean) variable);
                break;
            case 34:
                setHeaderVisible((Boolean) variable);
                break;
            case 35:
                setSelectable((Boolean) variable);
                break;
            case 68:
                setChecked((Boolean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Each setter stores its value before it marks its bit, so the pass that reads the bit also
     * reads the value.
     */
    public void setContactNode(ContactNode ContactNode) {
        this.mContactNode = ContactNode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setChecked(Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public void setSelected(Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    public void setSelectable(Boolean Selectable) {
        this.mSelectable = Selectable;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    public void setHeaderVisible(Boolean HeaderVisible) {
        this.mHeaderVisible = HeaderVisible;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the bits under the lock; a setter racing with this pass keeps its bit
        // for the following rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactNode contactNode = mContactNode;
        Boolean checked = mChecked;
        Boolean selected = mSelected;
        Boolean selectable = mSelectable;
        Boolean headerVisible = mHeaderVisible;
        OnClickListenerImpl deleteClickListener;
        XRushContact contact;
        String firstEmail;
        OnClickListenerImpl1 nameClickListener;

        // Runs on a node change or a full refresh. A null node gives a null contact, no email and
        // null listeners, so the views lose their handlers and text and do not keep the previous
        // contact's.
        if ((dirtyFlags & 0x21L) != 0) {
            if (contactNode != null) {
                contact = contactNode.getContact();
                OnClickListenerImpl deleteListener;
                if (mDeleteClickListener == null) {
                    deleteListener = new OnClickListenerImpl();
                    mDeleteClickListener = deleteListener;
                } else {
                    deleteListener = mDeleteClickListener;
                }
                // setValue returns the listener itself for a non-null node, so the same instance
                // is rebound to the new node and no new object is made on each pass.
                deleteClickListener = deleteListener.setValue(contactNode);
                OnClickListenerImpl1 nameListener;
                if (mNameClickListener == null) {
                    nameListener = new OnClickListenerImpl1();
                    mNameClickListener = nameListener;
                } else {
                    nameListener = mNameClickListener;
                }
                nameClickListener = nameListener.setValue(contactNode);
            } else {
                contact = null;
                deleteClickListener = null;
                nameClickListener = null;
            }
            // Only the first entry of the contact's mEmails list is shown; a missing contact or
            // list leaves the email text null.
            ArrayList<String> emails;
            if (contact != null) {
                emails = contact.mEmails;
            } else {
                emails = null;
            }
            if (emails != null) {
                firstEmail = getFromList(emails, 0);
            } else {
                firstEmail = null;
            }
        } else {
            nameClickListener = null;
            deleteClickListener = null;
            contact = null;
            firstEmail = null;
        }
        Drawable selectedViewBackgroundDrawable;
        Boolean checkBoxEnabled;
        // The higher bits set here record branches only in the local copy. The background and
        // enabled state are computed only under 0x24, while 0x26 also covers the checked state
        // further down.
        if ((dirtyFlags & 0x26L) != 0) {
            if ((dirtyFlags & 0x26L) != 0) {
                if (selected) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x24L) != 0) {
                if (selected) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // A selected contact gets a disabled checkbox and the bg_white background; an
            // unselected one keeps the checkbox enabled, with bg_selectable_item.
            if ((dirtyFlags & 0x24L) != 0) {
                checkBoxEnabled = !selected;
                if (selected != null) {
                    selectedViewBackgroundDrawable = selected.booleanValue() ? getDrawableFromResource(getRoot(), R.drawable.bg_white) : getDrawableFromResource(getRoot(), R.drawable.bg_selectable_item);
                } else {
                    selectedViewBackgroundDrawable = null;
                }
            } else {
                selectedViewBackgroundDrawable = null;
                checkBoxEnabled = null;
            }
        } else {
            selectedViewBackgroundDrawable = null;
            checkBoxEnabled = null;
        }
        int checkBoxVisibility;
        if ((dirtyFlags & 0x28L) != 0) {
            if ((dirtyFlags & 0x28L) != 0) {
                if (selectable) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // Selectable TRUE shows the checkbox and FALSE removes it with GONE; the null branch
            // yields 0, which is View.VISIBLE.
            if (selectable != null) {
                checkBoxVisibility = selectable.booleanValue() ? View.VISIBLE : View.GONE;
            } else {
                checkBoxVisibility = 0;
            }
        } else {
            checkBoxVisibility = 0;
        }
        int headerVisibleViewGONEViewVISIBLE;
        if ((dirtyFlags & 0x30L) != 0) {
            if ((dirtyFlags & 0x30L) != 0) {
                if (headerVisible) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if (headerVisible != null) {
                // 0 and 8 are View.VISIBLE and View.GONE, so the name view shows only when the
                // header is visible; a null value also gives 0.
                headerVisibleViewGONEViewVISIBLE = headerVisible.booleanValue() ? 0 : 8;
            } else {
                headerVisibleViewGONEViewVISIBLE = 0;
            }
        } else {
            headerVisibleViewGONEViewVISIBLE = 0;
        }
        // a selected contact always shows as checked
        boolean checkedState = (dirtyFlags & 0x26L) != 0 && selected != null ? selected.booleanValue() ? true : safeUnbox(checked) : false;

        // Writes are grouped by mask, so for example toggling selectable (0x8) touches only the
        // checkbox's visibility.
        if ((dirtyFlags & 0x21L) != 0) {
            this.nameView.setOnClickListener(nameClickListener);
            ContactBindingAdapter.setContactName(this.nameView, contact);
            this.deleteLayout.setOnClickListener(deleteClickListener);
            ContactBindingAdapter.setContactTitle(this.titleView, contact);
            this.emailView.setText(firstEmail);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.nameView.setVisibility(headerVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.checkBox.setEnabled(checkBoxEnabled);
            ViewBindingAdapter.setBackground(this.rootLayout, selectedViewBackgroundDrawable);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.checkBox.setVisibility(checkBoxVisibility);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            // Applied only when checked or selected changed, or on a full refresh, through the
            // widget class's static setChecked.
            CheckBox.setChecked(this.checkBox, checkedState);
        }
    }

    /**
     * Accepts only a root whose tag is the card_mail_contact layout tag; any other view, an
     * untagged one included, throws a RuntimeException.
     */
    public static CardMailContactBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/card_mail_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailContactBinding(bindingComponent, view);
    }

    /**
     * Name-click target: onClick forwards to the bound node's onNameClick, and setValue returns
     * null for a null node, so no listener is installed without a node.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private ContactNode value;

        public OnClickListenerImpl1 setValue(ContactNode value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onNameClick(view);
        }
    }

    /**
     * Delete-click target with the same pattern: it forwards to the bound node's deleteContact,
     * and a null node yields no listener.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ContactNode value;

        public OnClickListenerImpl setValue(ContactNode value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.deleteContact(view);
        }
    }
}
