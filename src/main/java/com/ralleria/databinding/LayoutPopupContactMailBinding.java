/*
 * Wraps a popup whose root is a RelativeLayout holding one title text, and binds no data.
 * Construction maps the root by its binding tag and the title through R.id.title_view, then
 * requests a rebind. The executeBindings call that results only clears the single dirty bit. bind
 * is the entry point for an inflated root and throws unless the root's tag matches this layout.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.ralleria.R;

public class LayoutPopupContactMailBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 of the two-slot array is filled by id, so titleText keeps its tag.
        sViewsWithIds.put(R.id.title_view, 1);
    }
    // views
    private final android.widget.RelativeLayout container;
    public final android.widget.TextView titleText;

    private long dirtyFlags = -1;
    public LayoutPopupContactMailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit this class uses, and it marks a pending pass until
            // executeBindings clears it.
            dirtyFlags = 0x1L;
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
        // No variables exist, so every call reports the id as unknown.
        return false ;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static LayoutPopupContactMailBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_popup_contact_mail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPopupContactMailBinding(bindingComponent, view);
    }
}
