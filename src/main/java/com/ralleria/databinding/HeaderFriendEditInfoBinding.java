/*
 * Builds the binding for the friend edit header layout. The constructor has mapBindings collect
 * the root and six views found by id into a seven-slot array, then keeps each one in a typed
 * field. bind accepts only a root tagged with this layout's name. The binding has no variables, so
 * invalidateAll and executeBindings only set and clear the dirty flag.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralleria.R;

/**
 * Alias and notes fields at the top of the friend edit screen. It has no variables: the fragment
 * finds the fields by id, fills them and sets their click listeners.
 */
public class HeaderFriendEditInfoBinding extends ViewDataBinding {
    /**
     * The layout includes no other layouts, so null goes to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // All views but the root are found by id, so their tags are left alone.
        viewsWithIds.put(R.id.alias_container, 1);
        // Each number is the slot that the constructor reads from the bindings array, so changing
        // one means changing its cast there too.
        viewsWithIds.put(R.id.alias_edittext, 2);
        viewsWithIds.put(R.id.delete_icon, 3);
        viewsWithIds.put(R.id.notes_container, 4);
        viewsWithIds.put(R.id.notes_edittext, 5);
        viewsWithIds.put(R.id.delete_note_icon, 6);
    }

    private final LinearLayout container;
    public final RelativeLayout aliasContainer;
    public final EditText aliasEditText;
    public final TextView deleteIcon;
    public final RelativeLayout notesContainer;
    public final EditText notesEditText;
    public final TextView deleteNoteIcon;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1L;

    public HeaderFriendEditInfoBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        // 7 is the slot count: the root in slot 0 plus the six views in viewsWithIds.
        Object[] bindings = mapBindings(dataBindingComponent, view, 7, includes, viewsWithIds);
        this.container = (LinearLayout) bindings[0];
        // The root's layout tag, already checked by bind, is cleared before setRootTag ties the
        // view to this binding.
        this.container.setTag(null);
        this.aliasContainer = (RelativeLayout) bindings[1];
        this.aliasEditText = (EditText) bindings[2];
        this.deleteIcon = (TextView) bindings[3];
        this.notesContainer = (RelativeLayout) bindings[4];
        this.notesEditText = (EditText) bindings[5];
        this.deleteNoteIcon = (TextView) bindings[6];
        setRootTag(view);
        invalidateAll();
    }

    public static HeaderFriendEditInfoBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // Only the root of header_friend_edit_info carries this tag, so any other view throws.
        if ("layout/header_friend_edit_info_0".equals(view.getTag())) {
            return new HeaderFriendEditInfoBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // A single bit stands for a full rebind; executeBindings clears it.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist here, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to bind. The pass only clears the flags so that hasPendingBindings() turns false.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
