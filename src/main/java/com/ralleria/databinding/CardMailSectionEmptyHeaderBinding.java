/*
 * Binding for an empty mail section header whose only view is the root LinearLayout; it accepts no
 * variables and sets no view values. The dirty-flag cycle still runs: invalidateAll sets bit 1 and
 * requests a rebind, and executeBindings clears it, so hasPendingBindings is true only in between.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class CardMailSectionEmptyHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final LinearLayout container;
    private long dirtyFlags;

    public CardMailSectionEmptyHeaderBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.dirtyFlags = -1L;
        // A single tagged view, index 0, is the root container.
        Object[] bindings = mapBindings(dataBindingComponent, view, 1, includes, viewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Rejects a view whose tag is not this layout's tag string by throwing a RuntimeException.
     */
    public static CardMailSectionEmptyHeaderBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if ("layout/card_mail_section_empty_header_0".equals(view.getTag())) {
            return new CardMailSectionEmptyHeaderBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Bit 1 is the only flag this binding uses, because there is no variable to track.
     */
    public void invalidateAll() {
        synchronized (this) {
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
        // No observable fields are tracked, so no field change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound. The pass only clears the flags so that hasPendingBindings() returns false afterwards.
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
