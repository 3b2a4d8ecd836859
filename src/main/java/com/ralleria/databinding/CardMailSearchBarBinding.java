package com.ralleria.databinding;

import com.ralleria.R;

/**
 * Search bar whose filter label reads "unread" or "all" depending on the unread flag.
 */
public class CardMailSearchBarBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewIds;
    static {
        includedLayouts = null;
        viewIds = new android.util.SparseIntArray();
        // search_bar is located by id into slot 2 and has no expression bound to it.
        viewIds.put(R.id.search_bar, 2);
    }
    // views
    public final android.widget.TextView filterLabel;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView hintView;
    // variables
    private java.lang.Boolean unread;
    /**
     * Dirty bits: 0x1 unread, 0x2 full rebind.
     */
    private long mDirtyFlags = -1L;

    public CardMailSearchBarBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIds);
        this.filterLabel = (android.widget.TextView) bindings[1];
        this.filterLabel.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Found by id rather than by binding tag, so its tag is left as is.
        this.hintView = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
            if (49 == variableId) {
                setUnread((java.lang.Boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setUnread(java.lang.Boolean Unread) {
        this.unread = Unread;
        synchronized(this) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String unreadViewFilterTextGeneralAll = null;
        java.lang.Boolean unread = this.unread;

        if ((dirtyFlags & 0x3L) != 0) {

                if ((dirtyFlags & 0x3L) != 0) {
                    if (unread) {
                            dirtyFlags |= 0x8L;
                    } else {
                            dirtyFlags |= 0x4L;
                    }
                }

                if (unread != null) {
                    // The label text comes from string resources: mail_unread when true,
                    // general_all when false.
                    unreadViewFilterTextGeneralAll = ((unread) ? (getRoot().getResources().getString(R.string.mail_unread)) : (getRoot().getResources().getString(R.string.general_all)));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.filterLabel.setText(unreadViewFilterTextGeneralAll);
        }
    }

    public static CardMailSearchBarBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/card_mail_search_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailSearchBarBinding(bindingComponent, view);
    }

}
