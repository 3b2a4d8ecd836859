/*
 * Binding for a divider layout whose only view is the root; it takes no variables and binds
 * nothing. invalidateAll sets bit 1 and requests a rebind, and executeBindings clears it, so
 * hasPendingBindings is true only until that pass runs.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class CardMailViewDividerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final View divider;
    private long dirtyFlags;

    public CardMailViewDividerBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.dirtyFlags = -1L;
        // A single tagged view is found, and the root itself is the divider.
        Object[] bindings = mapBindings(dataBindingComponent, view, 1, includes, viewsWithIds);
        this.divider = (View) bindings[0];
        this.divider.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * A view whose tag is not this layout's tag string makes bind throw a RuntimeException.
     */
    public static CardMailViewDividerBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if ("layout/card_mail_view_divider_0".equals(view.getTag())) {
            return new CardMailViewDividerBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag here, because there is no variable to track.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to bind. The pass only clears the flags so that hasPendingBindings() turns false.
        synchronized (this) {
            long dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    static {
        includes = null;
        viewsWithIds = null;
    }
}
