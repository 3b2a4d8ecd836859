/*
 * Binds a mail header card from a single XMailMessageHead. setMail marks bit 0x2 and invalidateAll
 * sets 0x4. On either bit, executeBindings passes the mail's sender contact to the avatar and name
 * views and the whole mail to the MailHeaderView root. A null mail leaves the contact null, and
 * the adapter methods and setMail receive those nulls as they are.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.MailBindingAdapter;
import com.ralleria.ui.widget.MailHeaderView;
import com.wefika.flowlayout.FlowLayout;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushContact;

public class CardMailHeaderBinding extends ViewDataBinding {
    public final TextView dateView;
    public final SimpleDraweeView avatarView;
    public final FlowLayout fromContainer;
    public final MailHeaderView headerView;
    public final TextView emailView;
    public final TextView nameView;
    private final static IncludedLayouts includes = null;
    /**
     * from_container, email and date are found by id into slots 3 to 5, so fromContainer,
     * emailView and dateView are captured, keep their tags and are never written by this binding.
     */
    private final static SparseIntArray sViewsWithIds = new SparseIntArray();
    private XMailMessageHead mMail;

    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.from_container, 3);
        sViewsWithIds.put(R.id.email, 4);
        sViewsWithIds.put(R.id.date, 5);
    }

    public CardMailHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: tagged views fill 0 to 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, sViewsWithIds);
        this.dateView = (TextView) bindings[5];
        this.emailView = (TextView) bindings[4];
        this.avatarView = (SimpleDraweeView) bindings[1];
        this.avatarView.setTag(null);
        this.fromContainer = (FlowLayout) bindings[3];
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.headerView = (MailHeaderView) bindings[0];
        this.headerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone suffices because the only mask in executeBindings, 0x6, contains it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 20 is accepted and reported as handled but nothing is stored; id 54 sets the mail;
        // any other id returns false.
        switch(variableId) {
            case 20 :
                return true;
            case 54 :
                setMail((XMailMessageHead) variable);
                return true;
        }
        return false;
    }

    public void setMail(XMailMessageHead Mail) {
        this.mMail = Mail;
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
        XRushContact contact = null;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock so a setMail during this pass is kept for the next
            // one.
            mDirtyFlags = 0;
        }
        XMailMessageHead mail = mMail;
        XRushContact mailFrom = null;
        boolean mailNull = false;
        if ((dirtyFlags & 0x6L) != 0) {
            if (mail != null) {
                mailFrom = mail.mFrom;
            }
            mailNull = (mail) == (null);
            // Bits 0x10 and 0x8 are only set in the local copy and record whether the mail was
            // null.
            if ((dirtyFlags & 0x6L) != 0) {
                if (mailNull) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
        }

        // contact is the mail's mFrom when a mail is present and stays null otherwise; mailFrom
        // follows the same rule, so both adapter calls see the same sender.
        if ((dirtyFlags & 0x6L) != 0 && !mailNull) {
            contact = mailFrom;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The avatar lookup gets both the contact and the mail, while the name view gets only
            // the contact.
            MailBindingAdapter.setContactAvatarForMessage(this.avatarView, contact, mail);
            MailBindingAdapter.setContactName(this.nameView, mailFrom);
            this.headerView.setMail(mail);
        }
    }

    public static CardMailHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag equals this layout's key string; any other tag, including
        // null, throws.
        if (!"layout/card_mail_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailHeaderBinding(bindingComponent, view);
    }
}
