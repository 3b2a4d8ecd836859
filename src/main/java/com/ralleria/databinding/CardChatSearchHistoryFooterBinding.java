/*
 * Binds a footer layout with one TextView and no variables, so after inflation the binding never
 * writes to the view; it only tracks whether its single pending pass has run.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class CardChatSearchHistoryFooterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView footerView;
    // dirty flag
    private long mDirtyFlags = -1L;

    public CardChatSearchHistoryFooterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.footerView = (TextView) bindings[0];
        this.footerView.setTag(null);
        setRootTag(root);
        // Marks bit 0x1 so hasPendingBindings reports true until the first executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the dirty flags, which turns hasPendingBindings false afterwards; there are
        // no values to push.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static CardChatSearchHistoryFooterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/card_chat_search_history_footer_0" is accepted; anything else
        // throws RuntimeException.
        if (!"layout/card_chat_search_history_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardChatSearchHistoryFooterBinding(bindingComponent, view);
    }
}
