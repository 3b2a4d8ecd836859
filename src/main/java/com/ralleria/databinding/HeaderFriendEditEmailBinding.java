/*
 * Binding with no variables whose only view, the title text, is also the root. Constructing it
 * maps the view, clears its tag and queues a rebind, after which executeBindings has nothing to
 * write and only resets the dirty flag.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * Section title above a friend's email rows. No variables; it holds only the root view.
 */
public class HeaderFriendEditEmailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    public final TextView titleText;
    private long dirtyFlags = -1L;

    public HeaderFriendEditEmailBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        // The single slot is the root, so titleText and the root view are the same TextView.
        Object[] bindings = mapBindings(dataBindingComponent, view, 1, includes, viewsWithIds);
        this.titleText = (TextView) bindings[0];
        this.titleText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * A view whose tag names a different layout throws, so this binding is never attached to the
     * wrong layout.
     */
    public static HeaderFriendEditEmailBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if ("layout/header_friend_edit_email_0".equals(view.getTag())) {
            return new HeaderFriendEditEmailBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag, and hasPendingBindings stays true from here until the next
            // pass clears it.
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
        // No variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so the answer is always false.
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
