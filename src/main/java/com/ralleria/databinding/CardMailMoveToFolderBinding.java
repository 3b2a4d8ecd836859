/*
 * Binds a single text view inside a row layout to a mail folder, handing the folder to a shared
 * binding adapter that sets the label. setFolder marks bit 0x1 and requests a rebind,
 * invalidateAll marks 0x2, and executeBindings updates the label when either bit is set.
 */
package com.ralleria.databinding;

import com.weldera.rush.core.XMailFolder;

public class CardMailMoveToFolderBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewIds;
    static {
        includedLayouts = null;
        viewIds = null;
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView folderNameView;
    // variables
    private XMailFolder folder;
    private long mDirtyFlags = -1L;

    public CardMailMoveToFolderBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // The array holds two views: the root row at index 0 and the folder label at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.folderNameView = (android.widget.TextView) bindings[1];
        this.folderNameView.setTag(null);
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
            // Only id 57 is accepted; the value must be a mail folder or the cast throws.
            if (57 == variableId) {
                setFolder((XMailFolder) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setFolder(XMailFolder Folder) {
        this.folder = Folder;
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
            // Flags are taken and cleared under the lock so a folder set during this pass triggers
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.weldera.rush.core.XMailFolder folder = this.folder;
        if ((dirtyFlags & 0x3L) != 0) {
            // The adapter is called with the folder even when it is null, so the label is always
            // rewritten on a change.
            com.ralleria.ui.bindingadapter.MailBindingAdapter.setFolderLabel(this.folderNameView, folder);
        }
    }

    public static CardMailMoveToFolderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/card_mail_move_to_folder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailMoveToFolderBinding(bindingComponent, view);
    }

}
