/*
 * Binds a failed-bundle row from two strings. setTitle and setSubtitle mark bits 0x1 and 0x2, and
 * invalidateAll sets 0x4. executeBindings clears the flags under the lock and updates only the
 * views whose bits are dirty. The title string is written to statusView, while titleView only gets
 * a regular font weight on a full rebind.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.ui.bindingadapter.MailBindingAdapter;
import com.ralleria.ui.widget.EmphasisTextView;

public class CardMailFailedBundleBinding extends ViewDataBinding {
    public final TextView statusView;
    public final EmphasisTextView titleView;
    public final EmphasisTextView subtitleView;
    private final static IncludedLayouts includes = null;
    /**
     * resend_icon is found by id into slot 4, so resendIcon keeps its tag in the constructor and
     * is never written here.
     */
    private final static SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout container;
    public final TextView resendIcon;
    private String mTitle;
    private String mSubtitle;

    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.resend_icon, 4);
    }

    public CardMailFailedBundleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: tagged views fill 0 to 3 and the id lookup fills 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, sViewsWithIds);
        this.titleView = (EmphasisTextView) bindings[1];
        this.titleView.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.resendIcon = (TextView) bindings[4];
        this.statusView = (TextView) bindings[2];
        this.statusView.setTag(null);
        this.subtitleView = (EmphasisTextView) bindings[3];
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Assigns 0x4 alone; every mask in executeBindings contains it, so all bound views are
     * rewritten.
     */
    public void invalidateAll() {
        synchronized(this) {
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
        // Ids 16 and 86 map to title and subtitle; any other id returns false.
        switch(variableId) {
            case 16 :
                setTitle((String) variable);
                return true;
            case 86 :
                setSubtitle((String) variable);
                return true;
        }
        return false;
    }

    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public void setSubtitle(String Subtitle) {
        this.mSubtitle = Subtitle;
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
        // Copy and clear under the lock so a concurrent setter is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final String title = mTitle;
        final String subtitle = mSubtitle;
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on a full rebind, since no setter sets 0x4.
            MailBindingAdapter.setFontWeight(this.titleView, false);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A title change or full rebind (0x5) rewrites statusView; a null title is passed to
            // setText as it is.
            this.statusView.setText(title);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A subtitle change or full rebind (0x6) goes through
            // MailBindingAdapter.setReceiverText.
            MailBindingAdapter.setReceiverText(this.subtitleView, subtitle);
        }
    }

    public static CardMailFailedBundleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag equals this layout's key string; any other tag, including
        // null, throws.
        if (!"layout/card_mail_failed_bundle_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailFailedBundleBinding(bindingComponent, view);
    }
}
