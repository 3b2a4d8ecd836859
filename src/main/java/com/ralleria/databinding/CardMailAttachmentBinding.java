/*
 * Shows an attachment's name. setFileInfo stores the file info, marks bit 0x1 and requests a
 * rebind. executeBindings copies and clears the dirty mask under lock, then writes the name into
 * the text view when the file bit or the full-refresh bit 0x4 is set.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldera.rush.core.XRushFileInfo;

public class CardMailAttachmentBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseViewIds;

    static {

        includedLayouts = null;

        sparseViewIds = null;

    }

    public final LinearLayout container;

    private final TextView nameView;

    /**
     * All bits are set until the constructor's invalidateAll narrows the mask to 0x4.
     */
    private long mDirtyFlags = -1;

    private XRushFileInfo fileInfo;

    public CardMailAttachmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Two bound views: the container at index 0 and the name text at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, sparseViewIds);

        this.container = (LinearLayout) bindings[0];

        this.container.setTag(null);

        this.nameView = (TextView) bindings[1];

        this.nameView.setTag(null);

        setRootTag(root);

        this.invalidateAll();

    }

    public void invalidateAll() {

        synchronized (this) {

            mDirtyFlags = 0x4L;
        }

        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {

            return mDirtyFlags != 0;

        }
    }

    @Override
    public boolean setVariable(int variableId, Object data) {

        // variable ids of the generated BR class
        switch (variableId) {

            case 27:

                setFileInfo((XRushFileInfo) data);

                return true;

            case 54:

                // accepted but not used by this layout
                return true;

            default:

                // Any other id returns false, so the caller knows the variable was not taken.
                return false;

        }

    }

    public void setFileInfo(XRushFileInfo fileInfo) {

        this.fileInfo = fileInfo;

        synchronized (this) {

            mDirtyFlags |= 0x1L;

        }

        super.requestRebind();

    }

    /**
     * No fields are observed, so a change to the file info's name after binding shows only when
     * setFileInfo is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        java.lang.String fileInfoName = null;

        com.weldera.rush.core.XRushFileInfo fileInfo = this.fileInfo;

        // 0x5 is the file bit or the full-refresh bit. Example: setFileInfo(null) gives mask 0x1,
        // which matches 0x5, so the name becomes null and the text view is emptied.
        if ((dirtyFlags & 0x5L) != 0) {

            // read fileInfo == null ? null : fileInfo.mName
            fileInfoName = ((fileInfo) == (null)) ? (null) : (fileInfo.mName);
        }

        if ((dirtyFlags & 0x5L) != 0) {

            this.nameView.setText(fileInfoName);

        }

    }

    public static CardMailAttachmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not this layout's, throwing before construction.
        if (!"layout/card_mail_attachment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailAttachmentBinding(bindingComponent, view);
    }

}
