/*
 * Binds a layout holding a single Space view and no variables, so it keeps only the dirty-mask
 * bookkeeping. invalidateAll sets bit 0x1 and hasPendingBindings reports it. executeBindings then
 * clears the mask without touching any view.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

public class CardInvisibleHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final Space spacer;


    public CardInvisibleHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.spacer = (Space) bindings[0];
        this.spacer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // Bit 0x1 marks a full rebind.
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the mask is the whole pass; afterwards hasPendingBindings returns false until
        // invalidateAll runs again.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static CardInvisibleHeaderBinding bind(View viewRoot, DataBindingComponent component) {
        // Rejects a root whose tag is not this layout's, throwing a RuntimeException that names
        // the tag found.
        if (!"layout/card_invisible_header_0".equals(viewRoot.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + viewRoot.getTag());
        }
        return new CardInvisibleHeaderBinding(component, viewRoot);
    }
}
