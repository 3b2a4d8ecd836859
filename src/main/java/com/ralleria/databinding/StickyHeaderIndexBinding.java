/*
 * Binds one String variable to the text of a TextView inside a FrameLayout root. The constructor
 * maps both views from the inflated root, then invalidateAll schedules a first bind. setText or
 * setVariable store the value and set a dirty bit. executeBindings later reads and clears the bits
 * under the object lock and copies the value onto the view.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StickyHeaderIndexBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    // views
    public final TextView textView;
    // variables
    private String mText;

    /**
     * Bit 0x1 marks the text as changed and 0x2 marks a full refresh. Starting at -1 sets every
     * bit, so hasPendingBindings is true until the constructor's invalidateAll replaces the value
     * with 0x2.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout rootLayout;

    public StickyHeaderIndexBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two view slots are mapped: index 0 is the root FrameLayout and index 1 the TextView,
        // matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
                // Any other id falls through to return false, telling the caller the variable was
                // not taken.
                case 42 :
                    setText((String) variable);
                    return true;
        }
        return false;
    }

    public void setText(String Text) {
        this.mText = Text;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String textString = null;
        // Mask 0x3 covers both bits, so either setText (0x1) or invalidateAll (0x2) causes mText
        // to be copied; e.g. flags 0x1 give 0x1 & 0x3 = 1, and the TextView is updated even when
        // mText is null.
        if ((dirtyFlags & 0x3L) != 0) {
                textString = mText;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.textView.setText(textString);
        }
    }

    public static StickyHeaderIndexBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's marker is rejected, so a view from another layout
        // is never cast into these fields.
        if (!"layout/sticky_header_index_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StickyHeaderIndexBinding(bindingComponent, view);
    }
}
