/*
 * Binds a dialog layout that has no variables. It exposes the root LinearLayout and four inner
 * views, found by id, so the caller can attach listeners or text to them. A binding pass only
 * clears the dirty flags, because nothing here is data-bound.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.R;

public class FragmentContactDeleteDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray idViews;

    static {
        // Each view id gets its slot in the bindings array; slot 0 is the root, which is why
        // mapBindings asks for 5 slots.
        idViews = new SparseIntArray();
        idViews.put(R.id.star_container, 1);
        idViews.put(R.id.hint_text, 2);
        idViews.put(R.id.delete_friend_container, 3);
        idViews.put(R.id.cancel_container, 4);
    }
    // views
    public final LinearLayout cancelContainer;
    public final LinearLayout deleteFriendContainer;
    public final TextView hintText;
    public final LinearLayout starContainer;
    public final LinearLayout rootContainer;

    private long dirtyFlags = -1;

    public FragmentContactDeleteDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, idViews);
        // views
        this.cancelContainer = (LinearLayout) bindings[4];
        this.deleteFriendContainer = (LinearLayout) bindings[3];
        this.hintText = (TextView) bindings[2];
        this.starContainer = (LinearLayout) bindings[1];
        this.rootContainer = (LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // With no variables, bit 0x1 only marks that a first pass is pending; executeBindings
            // clears it without touching any view.
            dirtyFlags = 0x1;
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
        // This layout declares no variables, so every id is reported as unused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * @param bindingComponent The binding component of which to get the
     *        generated binding class instance.
     * @param root The root view to which the binding class is bound.
     * @return A generated binding class instance.
     */
    public static FragmentContactDeleteDialogBinding bind(View root, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag names another layout, throwing a RuntimeException that shows
        // the tag it found.
        if (!"layout/fragment_contact_delete_dialog_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FragmentContactDeleteDialogBinding(bindingComponent, root);
    }

}
