/*
 * Binds the header layout's root frame and its load button. The constructor maps the tagged views
 * once, then invalidateAll sets the single dirty bit and requests a rebind, and that pass only
 * clears the bit.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralleria.R;

/**
 * Header that offers to load the phone's contacts into the mail contact list. It has no
 * variables; the fragment sets the click listener of the load button by id.
 */
public class HeaderLoadLocalContactBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the load button's id to slot 1 of the array that mapBindings fills; the root takes slot
     * 0.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.load_btn, 1);
    }

    private final FrameLayout container;
    public final TextView loadButton;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to flag 1, the only
     * flag this layout uses.
     */
    private long dirtyFlags = -1L;

    public HeaderLoadLocalContactBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        Object[] bindings = mapBindings(dataBindingComponent, view, 2, includes, viewsWithIds);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.loadButton = (TextView) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    public static HeaderLoadLocalContactBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // Only a view inflated from this layout carries this tag; any other view, or one with no
        // tag, ends in the exception below.
        if ("layout/header_load_local_contact_0".equals(view.getTag())) {
            return new HeaderLoadLocalContactBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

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
        // Returning false tells callers that this binding has no variable with this id.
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
            this.dirtyFlags = 0;
        }
    }
}
