/*
 * Binding with two variables, header and divider. Each setter marks its own dirty bit and requests
 * a rebind, and executeBindings later takes and clears the bits under the lock and updates only
 * the views those bits cover. invalidateAll sets the full-rebind bit, which every mask includes,
 * so the next pass writes both views.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Section header of the mail detail dialog (from, to, cc, bcc). header is a string resource id,
 * and divider shows the line above the header for every section but the first.
 */
public class CardMailViewDetailHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id map, all three views are found through their binding tags, and the constructor
     * clears each tag after taking it.
     */
    private static final SparseIntArray viewsWithIds = null;
    private final LinearLayout container;
    private final View dividerView;
    public final TextView headerText;
    private int header;
    private boolean divider;
    // 0x1 header, 0x2 divider, 0x4 full rebind
    private long dirtyFlags = -1L;

    public CardMailViewDetailHeaderBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        // Slots: 0 container, 1 divider, 2 header text.
        Object[] bindings = mapBindings(dataBindingComponent, view, 3, includes, viewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.dividerView = (View) bindings[1];
        this.dividerView.setTag(null);
        this.headerText = (TextView) bindings[2];
        this.headerText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static CardMailViewDetailHeaderBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if ("layout/card_mail_view_detail_header_0".equals(view.getTag())) {
            return new CardMailViewDetailHeaderBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        switch (variableId) {
            // Id 84 is the header string and 36 the divider flag. Other ids return false.
            case 84:
                // The cast unboxes to int, so a null variable throws NullPointerException here
                // instead of reaching setHeader.
                setHeader((Integer) variable);
                break;
            case 36:
                setDivider((Boolean) variable);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public void setHeader(int header) {
        this.header = header;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a setter called during this pass sets
        // a fresh bit for the next pass instead of being lost.
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int header = this.header;
        boolean divider = this.divider;
        int dividerVisibility = 0;

        // Mask 0x6 is divider or full rebind, and 0x5 is header or full rebind. After
        // setDivider(false) alone the flags are 0x2, so only the divider turns GONE and the header
        // text is left as it is.
        if ((dirty & 0x6L) != 0) {
            dividerVisibility = divider ? View.VISIBLE : View.GONE;
        }
        if ((dirty & 0x5L) != 0) {
            // setText(int) looks the value up as a string resource, so header needs a real
            // resource id before the first pass runs; the full-rebind bit makes that pass use
            // whatever the field holds.
            this.headerText.setText(header);
        }
        if ((dirty & 0x6L) != 0) {
            this.dividerView.setVisibility(dividerVisibility);
        }
    }
}
