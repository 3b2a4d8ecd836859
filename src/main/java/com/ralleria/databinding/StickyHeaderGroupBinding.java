/*
 * Binds a sticky group header. setText, or setVariable with id 33, stores a string and requests a
 * rebind, and executeBindings later writes it into the header TextView. The lock around the dirty
 * bits ensures a value set while a pass runs is picked up by a following pass.
 */
package com.ralleria.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class StickyHeaderGroupBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = null;
    }
    // views
    public final android.widget.TextView headerText;
    private final android.widget.FrameLayout rootLayout;
    // variables
    private String text;
    // bit 0x1: variable changed, bit 0x2: everything invalidated
    private long mDirtyFlags = -1L;

    public StickyHeaderGroupBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The root frame takes slot 0 and the header text slot 1; both are located by tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds);
        this.headerText = (android.widget.TextView) bindings[1];
        this.headerText.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues an initial bind, so an unset header shows null text.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch(variableId) {
            // Variable id 33 is the only one handled; any other id returns false.
            case 33 :
                setText((String) variable);
                return true;
        }
        return false;
    }

    public void setText(String Text) {
        this.text = Text;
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
            // Taken and zeroed in one locked step, so a concurrent setText is never overwritten by
            // this clear.
            mDirtyFlags = 0;
        }
        java.lang.String text = this.text;

        if ((dirtyFlags & 0x3L) != 0) {
                // The string, possibly null, goes to the TextView unchanged on a text change or a
                // full invalidation.
                this.headerText.setText(text);
        }
    }

    public static StickyHeaderGroupBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with a different or missing root tag is rejected with that tag in the message.
        if (!"layout/sticky_header_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StickyHeaderGroupBinding(bindingComponent, view);
    }
}
