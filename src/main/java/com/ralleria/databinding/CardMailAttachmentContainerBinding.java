/*
 * Shows or hides the attachment area of a mail. setMailHead stores the head, marks bit 0x1 and
 * requests a rebind. executeBindings takes and clears the dirty mask under lock. It then sets the
 * container GONE when there is no head or its attachment count is zero, and VISIBLE otherwise. The
 * recycler view is found by id and exposed, but this binding sets nothing on it.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.ralleria.R;
import com.weldera.rush.core.XMailMessageHead;

public class CardMailAttachmentContainerBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseViewIds;

    static {

        includedLayouts = null;

        sparseViewIds = new SparseIntArray();

        // The recycler view is mapped by id rather than by a binding tag, so the constructor does
        // not clear its tag.
        sparseViewIds.put(R.id.attachments_recycler_view, 1);

    }

    public final RecyclerView attachmentsView;

    public final FrameLayout containerView;

    private long mDirtyFlags = -1;

    private XMailMessageHead mailHead;

    public CardMailAttachmentContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, sparseViewIds);

        this.attachmentsView = (RecyclerView) bindings[1];

        this.containerView = (FrameLayout) bindings[0];

        this.containerView.setTag(null);

        setRootTag(root);

        this.invalidateAll();

    }

    public void invalidateAll() {

        synchronized (this) {

            // 0x2 is the full-refresh bit; every mask tested in executeBindings (0x3) includes it.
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

            case 54:

                setMailHead((XMailMessageHead) data);

                return true;

            default:

                return false;

        }

    }

    /**
     * Bit 0x1 recomputes only the container's visibility.
     */
    public void setMailHead(XMailMessageHead mailHead) {

        this.mailHead = mailHead;

        synchronized (this) {

            mDirtyFlags |= 0x1L;

        }

        super.requestRebind();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // No fields are observed, so a later change to the head's attachment count shows only when
        // setMailHead is called again.
        return false;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        boolean noAttachments = false;

        com.weldera.rush.core.XMailMessageHead mailHead = this.mailHead;

        boolean mailHeadNull = false;

        // 0x3 is the head bit or the full-refresh bit. The scratch bit 0x10 is set only for a
        // non-null head, so the attachment count is read only then.
        if ((dirtyFlags & 0x3L) != 0) {

            // is mailHead == null
            mailHeadNull = (mailHead) == (null);

            if ((dirtyFlags & 0x3L) != 0) {

                if (mailHeadNull) {

                    dirtyFlags |= 0x20L;

                } else {

                    dirtyFlags |= 0x10L;

                }
            }
        }

        // Only exactly zero counts as empty. Example: mAttachSize 3 gives false and a VISIBLE
        // container below, while 0 gives true and GONE. A negative count also leaves it visible.
        if ((dirtyFlags & 0x10L) != 0) {

            // is mailHead.mAttachSize == 0
            noAttachments = ((mailHead != null) ? (mailHead.mAttachSize) : (0)) == 0;

        }

        int containerVisibility;

        // A missing head counts as no attachments, so the area is hidden.
        if ((dirtyFlags & 0x3L) != 0) {

            // val mailHeadNull ? true : mailHead.mAttachSize == 0
            if (mailHeadNull) {

                noAttachments = true;

            }

            if ((dirtyFlags & 0x3L) != 0) {

                if (noAttachments) {

                    dirtyFlags |= 0x8L;

                } else {

                    dirtyFlags |= 0x4L;

                }
            }

            containerVisibility = noAttachments ? View.GONE : View.VISIBLE;

        } else {

            // Never applied, since visibility is set only under the same 0x3 test.
            containerVisibility = 0;

        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.containerView.setVisibility(containerVisibility);

        }

    }

    public static CardMailAttachmentContainerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not this layout's, throwing before construction.
        if (!"layout/card_mail_attachment_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailAttachmentContainerBinding(bindingComponent, view);
    }

}
