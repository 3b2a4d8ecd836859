/*
 * Binds a dialog layout with ten views. The root and eight inner views are exposed for the caller,
 * and one text view gets a spam label derived from an XMailMessageHead. The label reads
 * mail_report_spam unless the head's folder id equals "SPAM", in which case it reads
 * mail_not_spam; a null head counts as not in spam. setMailMessageHead sets bit 0x1 and
 * invalidateAll sets bit 0x2. executeBindings records its branches in higher bits of a local copy.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.R;
import com.weldera.rush.core.XMailMessageHead;

public class FragmentMailMoreDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray idViews;

    static {
        idViews = new SparseIntArray();
        // These eight ids fill slots 2 to 9; slot 1 is the tag-bound spam text and slot 0 the
        // root, which is why 10 slots are mapped.
        idViews.put(R.id.star_container, 2);
        idViews.put(R.id.star_text, 3);
        idViews.put(R.id.mark_read_container, 4);
        idViews.put(R.id.mard_read_text, 5);
        idViews.put(R.id.move_container, 6);
        idViews.put(R.id.delete_container, 7);
        idViews.put(R.id.spam_container, 8);
        idViews.put(R.id.report_container, 9);
    }
    // views
    public final LinearLayout deleteContainer;
    public final TextView markReadText;
    public final LinearLayout markReadContainer;
    private final TextView spamText;
    public final LinearLayout moveContainer;
    public final LinearLayout reportContainer;
    public final LinearLayout spamContainer;
    public final LinearLayout starContainer;
    public final TextView starText;
    public final LinearLayout rootContainer;
    // variables
    private XMailMessageHead mailMessageHead;

    private long dirtyFlags = -1;

    public FragmentMailMoreDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, idViews);
        // views
        this.deleteContainer = (LinearLayout) bindings[7];
        this.markReadText = (TextView) bindings[5];
        this.markReadContainer = (LinearLayout) bindings[4];
        this.spamText = (TextView) bindings[1];
        // This is the only inner view whose content is bound, so it is reached through its binding
        // tag, which is cleared here.
        this.spamText.setTag(null);
        this.moveContainer = (LinearLayout) bindings[6];
        this.reportContainer = (LinearLayout) bindings[9];
        this.spamContainer = (LinearLayout) bindings[8];
        this.starContainer = (LinearLayout) bindings[2];
        this.starText = (TextView) bindings[3];
        this.rootContainer = (LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        case 54 :
            setMailMessageHead((XMailMessageHead) variable);
            return true;
        }
        return false;
    }

    public void setMailMessageHead(XMailMessageHead mailMessageHead) {
        this.mailMessageHead = mailMessageHead;
        synchronized(this) {
            dirtyFlags |= 0x1;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        XMailMessageHead mailMessageHead = this.mailMessageHead;

        boolean mailMessageHeadNull;
        if ((dirtyFlags & 0x3) != 0) {
            // Mask 0x3 covers a new message head or a full rebind.
            mailMessageHeadNull = mailMessageHead == null;

            if ((dirtyFlags & 0x3) != 0) {
                if (mailMessageHeadNull) {
                        // Bit 0x8 marks a null head and bit 0x4 a non-null one; only 0x4 lets the
                        // folder id be read below.
                        dirtyFlags |= 0x8;
                }
                else {
                        dirtyFlags |= 0x4;
                }
            }
        } else {
            mailMessageHeadNull = false;
        }

        // flag 0x4: a message head is set, so its folder decides
        boolean folderIdNotSpam;
        if ((dirtyFlags & 0x4) != 0) {
            // TextUtils.equals accepts null on either side; a folder id of "SPAM" gives false, and
            // any other id or null gives true.
            folderIdNotSpam = !TextUtils.equals(mailMessageHead != null ? mailMessageHead.getFolderId() : null, "SPAM");
        } else {
            folderIdNotSpam = false;
        }

        String spamTextValue;
        if ((dirtyFlags & 0x3) != 0) {
            if (mailMessageHeadNull) {
                // A null head is treated as not in spam, so the report label is shown.
                folderIdNotSpam = true;
            }
            if ((dirtyFlags & 0x3) != 0) {
                if (folderIdNotSpam) {
                        dirtyFlags |= 0x20;
                }
                else {
                        dirtyFlags |= 0x10;
                }
            }
            // Both strings are looked up through the root view's resources on each pass.
            spamTextValue = folderIdNotSpam ? getRoot().getResources().getString(R.string.mail_report_spam)
                    : getRoot().getResources().getString(R.string.mail_not_spam);
        } else {
            spamTextValue = null;
        }

        if ((dirtyFlags & 0x3) != 0) {

            // The text is set only on a head change or a full rebind.
            this.spamText.setText(spamTextValue);
        }
    }

    /**
     * @param bindingComponent The binding component of which to get the
     *        generated binding class instance.
     * @param root The root view to which the binding class is bound.
     * @return A generated binding class instance.
     */
    public static FragmentMailMoreDialogBinding bind(View root, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag names another layout, throwing a RuntimeException that shows
        // the tag it found.
        if (!"layout/fragment_mail_more_dialog_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FragmentMailMoreDialogBinding(bindingComponent, root);
    }

}
