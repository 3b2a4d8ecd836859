/*
 * Binds a dialog layout that has no variables. It exposes the root LinearLayout plus two
 * containers and two text views, looked up by id for the caller to wire up. Binding passes only
 * clear the dirty flags.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.R;

public class FragmentMailExitComposingDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray idViews;

    static {
        // Each id is given its slot in the bindings array; slot 0 is the root, which is why
        // mapBindings asks for 5 slots.
        idViews = new SparseIntArray();
        idViews.put(R.id.save_draft_container, 1);
        idViews.put(R.id.save, 2);
        idViews.put(R.id.delete_container, 3);
        idViews.put(R.id.delete, 4);
    }
    // views
    public final TextView deleteText;
    public final LinearLayout deleteContainer;
    public final TextView saveText;
    public final LinearLayout saveDraftContainer;
    public final LinearLayout rootContainer;

    private long dirtyFlags = -1;

    public FragmentMailExitComposingDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, idViews);
        // views
        this.deleteText = (TextView) bindings[4];
        this.deleteContainer = (LinearLayout) bindings[3];
        this.saveText = (TextView) bindings[2];
        this.saveDraftContainer = (LinearLayout) bindings[1];
        this.rootContainer = (LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 only marks the first pending pass; no view depends on it.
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
        // No variables are declared here, so every id is reported as unused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Resetting the flags is the whole pass; afterwards hasPendingBindings returns false.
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
    public static FragmentMailExitComposingDialogBinding bind(View root, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag names another layout, throwing a RuntimeException that shows
        // the tag it found.
        if (!"layout/fragment_mail_exit_composing_dialog_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FragmentMailExitComposingDialogBinding(bindingComponent, root);
    }

}
