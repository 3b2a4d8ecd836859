/*
 * Binds a clear-history hint row that has no variables, so it only keeps the root layout and the
 * base class's pending-binding bookkeeping. invalidateAll marks bit 0x1 and executeBindings just
 * consumes it, leaving the views as the layout set them.
 */
package com.ralleria.databinding;

public class CardMailSearchHintClearHistoryBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewIds;
    static {
        includedLayouts = null;
        viewIds = null;
    }
    // views
    public final android.widget.RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public CardMailSearchHintClearHistoryBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Only the root, at index 0, is mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variable id is recognized, so every call reports false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock is what lets hasPendingBindings report false after a
        // pass, even though no view is written.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static CardMailSearchHintClearHistoryBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout fails this check and the method throws instead of returning
        // a binding.
        if (!"layout/card_mail_search_hint_clear_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailSearchHintClearHistoryBinding(bindingComponent, view);
    }

}
