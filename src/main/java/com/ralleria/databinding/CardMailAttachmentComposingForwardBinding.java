/*
 * Binds a forwarded-attachment card for a mail being composed. setFileInfo (bit 0x1) and
 * setMailHead (bit 0x2) store their values and request a rebind, and executeBindings takes and
 * clears the dirty mask under lock. The thumbnail is passed to
 * MailBindingAdapter.setAttachmentThumbnail with both the message head and the file info whenever
 * either changes or a full refresh (0x4) is pending. The name text is refreshed only for the file
 * bit or a full refresh. The delete button is exposed for callers, but nothing is bound to it
 * here.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.MailBindingAdapter;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushFileInfo;

public class CardMailAttachmentComposingForwardBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseViewIds;

    static {

        includedLayouts = null;

        sparseViewIds = new SparseIntArray();

        // The delete view is located by its id at index 3 rather than by a binding tag, so the
        // constructor leaves its tag alone.
        sparseViewIds.put(R.id.delete, 3);

    }

    public final TextView deleteButton;

    public final SimpleDraweeView avatarView;

    public final RelativeLayout containerView;

    private final TextView nameView;

    private long mDirtyFlags = -1;

    private XRushFileInfo fileInfo;

    private XMailMessageHead mailHead;

    public CardMailAttachmentComposingForwardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, sparseViewIds);

        this.deleteButton = (TextView) bindings[3];

        this.avatarView = (SimpleDraweeView) bindings[1];

        this.avatarView.setTag(null);

        this.containerView = (RelativeLayout) bindings[0];

        this.containerView.setTag(null);

        this.nameView = (TextView) bindings[2];

        this.nameView.setTag(null);

        setRootTag(root);

        this.invalidateAll();

    }

    public void invalidateAll() {

        synchronized (this) {

            // 0x4 alone triggers both the thumbnail and the name, because the masks tested below
            // (0x7 and 0x5) both include it.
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

                setMailHead((XMailMessageHead) data);

                return true;

            default:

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
     * A new head only redraws the thumbnail; the name depends on the file info alone.
     */
    public void setMailHead(XMailMessageHead mailHead) {

        this.mailHead = mailHead;

        synchronized (this) {

            mDirtyFlags |= 0x2L;

        }

        super.requestRebind();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // No fields are observed; values change on screen only through the setters.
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

        com.weldera.rush.core.XMailMessageHead mailHead = this.mailHead;

        // 0x7 covers the file bit, the head bit and the full refresh. Example: setMailHead alone
        // gives 0x2, so the thumbnail is redrawn but both name branches (0x5) are skipped.
        if (((dirtyFlags & 0x7L) != 0)) {

            if ((dirtyFlags & 0x5L) != 0) {

                // read fileInfo == null ? null : fileInfo.mName
                fileInfoName = ((fileInfo) == (null)) ? (null) : (fileInfo.mName);
            }

            // Either argument may be null here; the adapter receives them exactly as stored.
            MailBindingAdapter.setAttachmentThumbnail(this.avatarView, mailHead, fileInfo);
        }

        if ((dirtyFlags & 0x5L) != 0) {

            this.nameView.setText(fileInfoName);

        }

    }

    public static CardMailAttachmentComposingForwardBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not this layout's, throwing before construction.
        if (!"layout/card_mail_attachment_composing_forward_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailAttachmentComposingForwardBinding(bindingComponent, view);
    }

}
