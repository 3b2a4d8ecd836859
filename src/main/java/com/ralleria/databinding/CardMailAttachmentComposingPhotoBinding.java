/*
 * Shows a photo attached to a mail being composed. setPhotoUri stores the URI, marks bit 0x1 and
 * requests a rebind. executeBindings takes and clears the dirty mask under lock, then passes the
 * URI to the drawee view when that bit or the full-refresh bit 0x2 is set. The delete button is
 * found by id and exposed, but not bound.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;

public class CardMailAttachmentComposingPhotoBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseViewIds;

    static {

        includedLayouts = null;

        sparseViewIds = new SparseIntArray();

        // Index 2 is reached through this id table, not a binding tag, which is why deleteButton
        // keeps its tag in the constructor.
        sparseViewIds.put(R.id.delete, 2);

    }

    public final TextView deleteButton;

    public final RelativeLayout containerView;

    private final SimpleDraweeView photoView;

    private long mDirtyFlags = -1;

    private Uri photoUri;

    public CardMailAttachmentComposingPhotoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, sparseViewIds);

        this.deleteButton = (TextView) bindings[2];

        this.containerView = (RelativeLayout) bindings[0];

        this.containerView.setTag(null);

        this.photoView = (SimpleDraweeView) bindings[1];

        this.photoView.setTag(null);

        setRootTag(root);

        this.invalidateAll();

    }

    public void invalidateAll() {

        synchronized (this) {

            // 0x2 alone triggers the URI pass, because the mask tested below, 0x3, includes it.
            mDirtyFlags = 0x2L;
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

            case 40:

                setPhotoUri((Uri) data);

                return true;

            default:

                // Any other id returns false, so the caller knows the variable was not taken.
                return false;

        }

    }

    public void setPhotoUri(Uri photoUri) {

        this.photoUri = photoUri;

        synchronized (this) {

            mDirtyFlags |= 0x1L;

        }

        super.requestRebind();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // No fields are observed; the photo changes only when setPhotoUri is called again.
        return false;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        android.net.Uri photoUri = this.photoUri;

        // The URI is applied as stored, null included; no fallback image is chosen here.
        if ((dirtyFlags & 0x3L) != 0) {

            this.photoView.setImageURI(photoUri);

        }

    }

    public static CardMailAttachmentComposingPhotoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not this layout's, throwing before construction.
        if (!"layout/card_mail_attachment_composing_photo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailAttachmentComposingPhotoBinding(bindingComponent, view);
    }

}
