/*
 * Binds a layout whose RelativeLayout root holds one included swipe-refresh recycler layout. It
 * keeps no variables of its own. Its binding pass clears its flags and runs the included binding.
 * invalidateAll also invalidates that child, so a full rebind reaches it.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralleria.R;

public class FragmentMailConversationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray idViews;

    static {
        includes = new ViewDataBinding.IncludedLayouts(2);
        // The single include sits under the root (index 0) at slot 1, which is why mapBindings
        // maps 2 slots.
        includes.setIncludes(0, new String[] {"swipe_refresh_recycler_layout"}, new int[] {1}, new int[] {R.layout.swipe_refresh_recycler_layout});
        idViews = null;
    }
    // views
    private final SwipeRefreshRecyclerLayoutBinding swipeRefreshBinding;

    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1;

    public FragmentMailConversationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, idViews);
        // views
        this.swipeRefreshBinding = (SwipeRefreshRecyclerLayoutBinding) bindings[1] ;
        this.rootLayout = (RelativeLayout) bindings[0] ;
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the only bit this class ever sets.
            dirtyFlags = 0x4;
        }
        swipeRefreshBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work while the included recycler binding has unbound changes, even when
        // this binding's own flags are clear.
        if (swipeRefreshBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        // Ids 6 and 54 are reported as used, but the value is not stored and no rebind is
        // requested, so setting them leaves the views unchanged.
        case 6 :
            return true;
        case 54 :
            return true;
        }
        return false;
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
        // The child's pending work runs inside this pass, so a rebind of the parent also updates
        // the recycler layout.
        this.swipeRefreshBinding.executePendingBindings();
    }

    /**
     * @param bindingComponent The binding component of which to get the
     *        generated binding class instance.
     * @param root The root view to which the binding class is bound.
     * @return A generated binding class instance.
     */
    public static FragmentMailConversationBinding bind(View root, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag names another layout, throwing a RuntimeException that shows
        // the tag it found.
        if (!"layout/fragment_mail_conversation_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FragmentMailConversationBinding(bindingComponent, root);
    }

}
