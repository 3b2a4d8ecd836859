/*
 * Binds one search-history row: the mKey string of an XRushSearchRow becomes the text of the
 * single TextView, which is also the root view. setSearchRow marks bit 0x1 and requests a rebind,
 * invalidateAll marks 0x2, and executeBindings clears the flags and sets the text when either bit
 * is set.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.weldera.rush.core.XRushSearchRow;

public class CardChatSearchHistoryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView keyView;
    private XRushSearchRow mSearchRow;
    // dirty flag
    private long mDirtyFlags = -1L;

    public CardChatSearchHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The layout has one bound view, at index 0, which is the root itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.keyView = (TextView) bindings[0];
        this.keyView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        switch (variableId) {
            // Id 71 routes to setSearchRow; any other id returns false.
            case 71:
                setSearchRow(((XRushSearchRow) variable));
                return true;
            default:
        }

        return false;
    }

    public void setSearchRow(XRushSearchRow SearchRow) {
        this.mSearchRow = SearchRow;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String searchRowSearchRowMKey = null;
        XRushSearchRow searchRow1 = mSearchRow;

        if ((dirtyFlags & 0x3L) != 0) {

            // With no row the key stays null, so keyView's text is set to null rather than left at
            // its previous value.
            if (searchRow1 != null) {
                // read searchRow.mKey
                searchRowSearchRowMKey = searchRow1.mKey;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.keyView.setText(searchRowSearchRowMKey);
        }
    }

    public static CardChatSearchHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/card_chat_search_history_0" is accepted; anything else throws
        // RuntimeException.
        if (!"layout/card_chat_search_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardChatSearchHistoryBinding(bindingComponent, view);
    }
}
