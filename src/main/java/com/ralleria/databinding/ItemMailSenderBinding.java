/*
 * Binding for the mail sender row, whose root is the sender TextView. It has no variables, so
 * after construction the one queued pass only resets the dirty flag. Callers write the text
 * through senderText.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * Mail sender row with no variables. It holds only the root view.
 */
public class ItemMailSenderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    public final TextView senderText;
    private long dirtyFlags = -1L;

    public ItemMailSenderBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        // The single slot is the root TextView, found through its binding tag.
        Object[] bindings = mapBindings(dataBindingComponent, view, 1, includes, viewsWithIds);
        this.senderText = (TextView) bindings[0];
        this.senderText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * A null tag or one from another layout throws, since equals is called on the constant.
     */
    public static ItemMailSenderBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if ("layout/item_mail_sender_0".equals(view.getTag())) {
            return new ItemMailSenderBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag, and it stays set until executeBindings clears it.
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
        // Nothing is observed, so this returns false for every field.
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
