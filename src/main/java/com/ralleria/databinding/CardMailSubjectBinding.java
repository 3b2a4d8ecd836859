/*
 * Binds a mail subject row: the subject text, plus a flag icon shown only when the message head is
 * flagged. setSubject sets dirty bit 1, setMessageHead bit 2 and invalidateAll bit 4.
 * executeBindings updates the icon when bit 2 or 4 is set, the subject text when bit 1 or 4 is
 * set, and the typeface only on bit 4. Bits 8 to 64 are set only on the local copy and record
 * which branch was taken.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralleria.ui.bindingadapter.MailBindingAdapter;
import com.ralleria.utils.FontUtils;
import com.weldera.rush.core.XMailMessageHead;

public class CardMailSubjectBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    public final ImageView flagIcon;
    public final TextView subjectText;
    public final RelativeLayout container;
    private String subject;
    private XMailMessageHead messageHead;
    private long dirtyFlags;

    public CardMailSubjectBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.dirtyFlags = -1L;
        // Three tagged views are found: index 0 is the container, 1 the subject text and 2 the
        // flag icon.
        Object[] bindings = mapBindings(dataBindingComponent, view, 3, includes, viewsWithIds);
        this.flagIcon = (ImageView) bindings[2];
        this.flagIcon.setTag(null);
        this.subjectText = (TextView) bindings[1];
        this.subjectText.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static CardMailSubjectBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if ("layout/card_mail_subject_0".equals(view.getTag())) {
            return new CardMailSubjectBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Bit 4 is the full-refresh bit; it lies inside both masks, 6 and 5, so every view is redrawn.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        switch (variableId) {
            case 80:
                setSubject((String) variable);
                break;
            case 54:
                setMessageHead((XMailMessageHead) variable);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public void setSubject(String subjectValue) {
        this.subject = subjectValue;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        super.requestRebind();
    }

    public void setMessageHead(XMailMessageHead mailMessageHead) {
        this.messageHead = mailMessageHead;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        boolean hasHead;
        boolean flagged;
        int visibility;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String subjectValue = this.subject;
        XMailMessageHead mailMessageHead = this.messageHead;
        // Defaulting to false makes a null head read as unflagged.
        boolean isFlag = false;
        int flagVisibility = 0;
        // Mask 6 means the head changed or a full refresh was requested; a subject-only change
        // skips the icon.
        if ((dirty & 6) != 0) {
            if (mailMessageHead != null) {
                hasHead = true;
            } else {
                hasHead = false;
            }
            if ((dirty & 6) != 0) {
                if (hasHead) {
                    dirty |= 16;
                } else {
                    dirty |= 8;
                }
            }
            if ((dirty & 16) != 0 && mailMessageHead != null) {
                isFlag = mailMessageHead.mIsFlag;
            }
            if (!hasHead) {
                flagged = false;
            } else {
                flagged = isFlag;
            }
            if ((dirty & 6) != 0) {
                if (flagged) {
                    dirty |= 64;
                } else {
                    dirty |= 32;
                }
            }
            // The flag icon is only shown for flagged messages
            if (!flagged) {
                // 8 is View.GONE, which hides the icon and frees its space, while 0 keeps it
                // visible. Example: a head with mIsFlag true gives 0, and a null head gives 8.
                flagVisibility = 8;
            }
            visibility = flagVisibility;
        } else {
            visibility = 0;
        }
        if ((dirty & 6) != 0) {
            this.flagIcon.setVisibility(visibility);
        }
        // The typeface does not depend on either variable, so it is applied only on a full
        // refresh.
        if ((dirty & 4) != 0) {
            this.subjectText.setTypeface(FontUtils.getTypeface("sans-serif-medium"));
        }
        // Mask 5 means the subject changed or a full refresh was requested. Example: dirty 2 from
        // setMessageHead passes 2&6 and updates the icon, but 2&5 is 0, so the subject text is
        // left alone.
        if ((dirty & 5) != 0) {
            MailBindingAdapter.setSubjectText(this.subjectText, subjectValue);
        }
    }

    static {
        includes = null;
        viewsWithIds = null;
    }
}
