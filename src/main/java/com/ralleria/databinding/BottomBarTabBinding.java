package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralleria.ui.model.TabModel;

/**
 * Binds a TabModel to the bottom bar tab layout. Pending work is a bit set in dirtyFlags: 0x1
 * tab.selected changed, 0x2 tab.unreadCount changed, 0x4 local field 2 (tab.showDot) changed, 0x8
 * tab replaced, 0x10 full refresh. executeBindings() tests masks of these bits; for example, 0x1b means
 * selected, badge, tab or full.
 */
public class BottomBarTabBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray includedIds = null;
    public final ImageView icon;
    private final RelativeLayout root;
    public final View divider;
    public final TextView label;
    private TabModel tab;
    /**
     * The -1 start value is replaced by invalidateAll() at the end of the constructor, so the
     * first executeBindings() pass sees only the full-refresh bit 0x10.
     */
    private long dirtyFlags = -1;
    public BottomBarTabBinding(DataBindingComponent bindingComponent, View root) {
        // Three observed fields, matching local ids 0 to 2 used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 3);
        // Four views: index 0 is the layout root, 1 the icon, 2 the divider and 3 the label.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, includedIds);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.divider = (View) bindings[2];
        this.divider.setTag(null);
        this.label = (TextView) bindings[3];
        this.label.setTag(null);
        // root here is the constructor parameter, which shadows the field of the same name.
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, because a full refresh covers every narrower bit.
                dirtyFlags = 0x10L;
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
            // Only variable id 82 is handled; returning false for any other id tells the caller
            // this layout has no such variable.
            case 82 :
                setTab((com.ralleria.ui.model.TabModel) variable);
                return true;
        }
        return false;
    }

    public void setTab(TabModel tab) {
        this.tab = tab;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids are those passed to updateRegistration in executeBindings(): 0 is tab.selected, 1 is
        // tab.unreadCount and 2 is tab.showDot.
        switch (localFieldId) {
            case 0 :
                return onChangeTabSelected((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeTabBadge((android.databinding.ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeTabEnabled((android.databinding.ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTabSelected(android.databinding.ObservableField<Boolean> tabSelected, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTabBadge(android.databinding.ObservableField<Integer> tabBadge, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTabEnabled(android.databinding.ObservableField<Boolean> tabEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving while the views are updated sets
        // a fresh bit instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int tabIcon = 0;
        ObservableField<Integer> tabBadge = null;
        TabModel tab = this.tab;
        Boolean notSelected = null;
        boolean tabBadgeGreaterThanZero;
        String tabBadgeString;
        Boolean showDot;

        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x18L) != 0 && tab != null) {
                // read tab.iconRes
                tabIcon = tab.iconRes;
            }
            if ((dirtyFlags & 0x1bL) != 0) {
                if (tab != null) {
                    // read tab.unreadCount
                    tabBadge = tab.unreadCount;
                }
                // Registering on every pass moves the listener to the current tab's field when the
                // tab is replaced.
                updateRegistration(1, tabBadge);
                Integer badge;
                if (tabBadge != null) {
                    badge = tabBadge.get();
                } else {
                    badge = null;
                }
                // The text is rebuilt only for badge, tab or full changes, so a selected-only
                // change (0x1) keeps the existing text.
                if ((dirtyFlags & 0x1aL) != 0) {
                    tabBadgeString = String.valueOf(badge);
                } else {
                    tabBadgeString = null;
                }
                tabBadgeGreaterThanZero = badge.intValue() > 0;
                if ((dirtyFlags & 0x1bL) != 0) {
                    if (tabBadgeGreaterThanZero) {
                        // Bits from 0x20 up exist only in this local copy and record which later
                        // values are needed; 0x100 means the badge is above zero.
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
            } else {
                tabBadgeString = null;
                tabBadgeGreaterThanZero = false;
            }
            if ((dirtyFlags & 0x1dL) != 0) {
                ObservableField<Boolean> tabShowDot;
                if (tab != null) {
                    // read tab.showDot
                    tabShowDot = tab.showDot;
                } else {
                    tabShowDot = null;
                }
                updateRegistration(2, tabShowDot);
                if (tabShowDot != null) {
                    showDot = tabShowDot.get();
                } else {
                    showDot = null;
                }
                if ((dirtyFlags & 0x1dL) != 0) {
                    if (showDot) {
                        // 0x400 means the dot is on, which is the only case where the divider
                        // needs the selected state.
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
            } else {
                showDot = null;
            }
        } else {
            tabBadgeGreaterThanZero = false;
            tabBadgeString = null;
            tabIcon = 0;
            showDot = null;
        }
        Boolean selected;
        // tab.selected is read only when the badge is above zero or the dot is on. For example,
        // pending 0x2 with a badge of 3 becomes 0x102, which matches 0x500.
        if ((dirtyFlags & 0x500L) != 0) {
            ObservableField<Boolean> tabSelected;
            if (tab != null) {
                // read tab.selected
                tabSelected = tab.selected;
            } else {
                tabSelected = null;
            }
            updateRegistration(0, tabSelected);
            if (tabSelected != null) {
                selected = tabSelected.get();
            } else {
                selected = null;
            }
            if ((dirtyFlags & 0x400L) != 0) {
                notSelected = !selected;
            }
        } else {
            selected = null;
        }
        int labelVisibility;
        if ((dirtyFlags & 0x1bL) != 0) {
            // the badge count is shown only on a selected tab with unread items
            Boolean labelShown = tabBadgeGreaterThanZero ? selected.booleanValue() : false;
            if ((dirtyFlags & 0x1bL) != 0) {
                if (labelShown) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            labelVisibility = labelShown != null ? labelShown.booleanValue() ? View.VISIBLE : View.INVISIBLE : View.VISIBLE;
        } else {
            labelVisibility = 0;
        }
        int dividerVisibility;
        if ((dirtyFlags & 0x1dL) != 0) {
            Boolean dividerShown;
            if (showDot != null) {
                // The divider is shown only when the dot is on and the tab is not selected: with
                // the dot on, selected false gives VISIBLE and selected true gives INVISIBLE.
                dividerShown = showDot.booleanValue() ? notSelected.booleanValue() : false;
            } else {
                dividerShown = null;
            }
            if ((dirtyFlags & 0x1dL) != 0) {
                if (dividerShown) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if (dividerShown != null) {
                dividerVisibility = dividerShown.booleanValue() ? View.VISIBLE : View.INVISIBLE;
            } else {
                dividerVisibility = View.VISIBLE;
            }
        } else {
            // This 0 is only a placeholder; the divider is written under the same 0x1d mask that
            // computed the real value.
            dividerVisibility = 0;
        }

        // Each view is written only under its own mask, so a selected-only change never resets the
        // icon or the label text.
        if ((dirtyFlags & 0x18L) != 0) {
            this.icon.setImageResource(tabIcon);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            this.divider.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.label.setText(tabBadgeString);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            this.label.setVisibility(labelVisibility);
        }
    }


    public static BottomBarTabBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's root tag is rejected, so a view inflated from
        // another layout cannot be bound here.
        if (!"layout/bottom_bar_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BottomBarTabBinding(bindingComponent, view);
    }

}
