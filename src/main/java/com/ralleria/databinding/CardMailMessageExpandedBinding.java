/*
 * Binds an expanded mail message card made of three included child bindings (header, body and
 * attachment container) to an expanded flag, a message head and a body response. Setters mark a
 * dirty bit and request a rebind; executeBindings takes and clears the bits, splits the body
 * response into its body and load status, and passes each input to the child bindings that use it.
 * It then makes every child run its own pending bindings in the same pass, so the card updates in
 * one step. Bit 0x1 marks expanded, 0x2 the head, 0x4 the body response and 0x8 a full refresh.
 */
package com.ralleria.databinding;

import com.ralleria.R;
import com.ralleria.mail.model.MailBodyResponse;
import com.weldera.rush.core.XMailMessageHead;

public class CardMailMessageExpandedBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewIds;
    static {
        // Slot 0 (the root) includes three layouts, which become binding indices 1, 2 and 3 in the
        // array built by the constructor.
        includedLayouts = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0,
            new String[] {"card_mail_header", "card_mail_body", "card_mail_attachment_container"},
            new int[] {1, 2, 3},
            new int[] {R.layout.card_mail_header,
                R.layout.card_mail_body,
                R.layout.card_mail_attachment_container});
        viewIds = null;
    }
    // views
    private final com.ralleria.databinding.CardMailHeaderBinding headerBinding;
    private final android.widget.LinearLayout rootLayout;
    private final com.ralleria.databinding.CardMailBodyBinding bodyBinding;
    private final com.ralleria.databinding.CardMailAttachmentContainerBinding attachmentBinding;
    // variables
    private java.lang.Boolean expanded;
    private MailBodyResponse bodyResponse;
    private XMailMessageHead messageHead;
    private long mDirtyFlags = -1L;

    public CardMailMessageExpandedBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIds);
        this.headerBinding = (com.ralleria.databinding.CardMailHeaderBinding) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bodyBinding = (com.ralleria.databinding.CardMailBodyBinding) bindings[2];
        this.attachmentBinding = (com.ralleria.databinding.CardMailAttachmentContainerBinding) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit also triggers an invalidation of each child, so they redraw
                // every view too.
                mDirtyFlags = 0x8L;
        }
        headerBinding.invalidateAll();
        bodyBinding.invalidateAll();
        attachmentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in any child counts as pending for the card, because the card triggers the
        // children's bindings itself.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (bodyBinding.hasPendingBindings()) {
            return true;
        }
        if (attachmentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Ids 25, 56 and 54 select expanded, body response and message head; any other id
            // returns false.
            if (25 == variableId) {
                setExpanded((java.lang.Boolean) variable);
            }
            else if (56 == variableId) {
                setBodyResponse((MailBodyResponse) variable);
            }
            else if (54 == variableId) {
                setMessageHead((XMailMessageHead) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setExpanded(java.lang.Boolean Expanded) {
        this.expanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public void setBodyResponse(MailBodyResponse BodyResponse) {
        this.bodyResponse = BodyResponse;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public void setMessageHead(XMailMessageHead MessageHead) {
        this.messageHead = MessageHead;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        java.lang.Boolean expanded = this.expanded;
        com.weldera.rush.core.XMailBody bodyResponseBody = null;
        com.weldera.rush.core.XMailMessageHead messageHead = this.messageHead;
        com.ralleria.mail.model.MailBodyResponse bodyResponse = this.bodyResponse;
        com.weldera.rush.core.XLoadMailMessageBodyStatus bodyResponseStatus = null;

        boolean bodyResponseNull = false;

        // Mask 0xc covers a new body response or a full refresh; bits 0x40 and 0x10 then request
        // the body and status reads, while 0x20 and 0x80 record the null case.
        if ((dirtyFlags & 0xcL) != 0) {
            bodyResponseNull = bodyResponse == null;
                if ((dirtyFlags & 0xcL) != 0) {
                    if (bodyResponseNull) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                    }
                }
        }
        if ((dirtyFlags & 0x40L) != 0 && bodyResponse != null) {
            bodyResponseBody = bodyResponse.getBody();
        }
        if ((dirtyFlags & 0x10L) != 0 && bodyResponse != null) {
            bodyResponseStatus = bodyResponse.getStatus();
        }

        com.weldera.rush.core.XLoadMailMessageBodyStatus loadStatus;
            if ((dirtyFlags & 0xcL) != 0) {
                // A null response sends null body, null response and null status to the body
                // binding, rather than keeping earlier values.
                loadStatus = bodyResponseNull ? null : bodyResponseStatus;
                if (bodyResponseNull) {
                    bodyResponseBody = null;
                }
            } else {
                bodyResponseBody = null;
                loadStatus = null;
            }
        // Mask 0xa forwards the head to all three children whenever it changes or on a full
        // refresh.
        if ((dirtyFlags & 0xaL) != 0) {
            this.headerBinding.setMail(messageHead);
            this.bodyBinding.setHead(messageHead);
            this.attachmentBinding.setMailHead(messageHead);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.bodyBinding.setExpanded(expanded);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.bodyBinding.setMailBody(bodyResponseBody);
            this.bodyBinding.setResponse(bodyResponse);
            this.bodyBinding.setLoadStatus(loadStatus);
        }
        // Children flush in header, body, attachment order after receiving their inputs, so values
        // set above take effect in this same pass.
        headerBinding.executePendingBindings();
        bodyBinding.executePendingBindings();
        attachmentBinding.executePendingBindings();
    }

    public static CardMailMessageExpandedBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/card_mail_message_expanded_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailMessageExpandedBinding(bindingComponent, view);
    }

}
