/*
 * Binds a group editing screen whose only bound value is the group avatar. setGroup stores the
 * group and requests a rebind, and executeBindings hands the group to
 * ContactBindingAdapter.setGroupAvatar. The avatar container and the name EditText are located by
 * resource id and exposed for the caller to drive directly.
 */
package com.ralleria.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.ralleria.R;

public class ProfileGroupEditBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // These two views are found by id rather than by tag, so they take slots 2 and 3 and keep
        // their tags.
        viewsWithIds.put(R.id.change_group_avatar_view, 2);
        viewsWithIds.put(R.id.group_name_edittext, 3);
    }
    // views
    public final android.widget.RelativeLayout avatarContainer;
    public final com.ralleria.ui.widget.avatar.GroupAvatarView groupAvatarView;
    public final android.widget.LinearLayout mboundView0;
    public final android.widget.EditText groupNameEdit;
    // variables
    private com.weldera.rush.core.XRushGroup mGroup;
    // bit 0x1: variable changed, bit 0x2: everything invalidated
    private long mDirtyFlags = -1L;

    public ProfileGroupEditBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root, 1 the avatar view, 2 the container and 3 the name field.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
        this.avatarContainer = (android.widget.RelativeLayout) bindings[2];
        this.groupAvatarView = (com.ralleria.ui.widget.avatar.GroupAvatarView) bindings[1];
        this.groupAvatarView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.groupNameEdit = (android.widget.EditText) bindings[3];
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch(variableId) {
            // Only variable id 31 is accepted; any other id returns false.
            case 31 :
                setGroup((com.weldera.rush.core.XRushGroup) variable);
                return true;
        }
        return false;
    }

    public void setGroup(com.weldera.rush.core.XRushGroup Group) {
        this.mGroup = Group;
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
            // Snapshot and clear under the lock, so a setGroup made during binding schedules
            // another pass.
            mDirtyFlags = 0;
        }
        com.weldera.rush.core.XRushGroup group = mGroup;

        // Runs on a group change or a full invalidation; a null group is passed to the adapter as
        // is.
        if ((dirtyFlags & 0x3L) != 0) {
                com.ralleria.ui.bindingadapter.ContactBindingAdapter.setGroupAvatar(this.groupAvatarView, group);
        }
    }

    public static ProfileGroupEditBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not this layout's tag, including a view with no tag.
        if (!"layout/profile_group_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileGroupEditBinding(bindingComponent, view);
    }
}
