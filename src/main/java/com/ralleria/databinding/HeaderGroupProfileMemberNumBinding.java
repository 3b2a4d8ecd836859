/*
 * Binding of a single Integer, memberCount, to a TextView that is also the root. setMemberCount
 * marks bit 0x1 and requests a rebind, and executeBindings later clears the flags under the lock
 * and passes the unboxed count to ContactBindingAdapter.setMembersCountText.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ralleria.ui.bindingadapter.ContactBindingAdapter;

/**
 * Binds one variable, memberCount, to the member count line above the group's member list.
 */
public class HeaderGroupProfileMemberNumBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray idViews = null;
    // views
    public final TextView memberCountText;
    // variables
    private Integer memberCount;

    /**
     * Bit 0x1 marks a memberCount change and 0x2 a full rebind.
     */
    private long dirtyFlags = -1;

    public HeaderGroupProfileMemberNumBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot, the root TextView, found through its binding tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, idViews);
        this.memberCountText = (TextView) bindings[0];
        this.memberCountText.setTag(null);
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
        // Id 60 is memberCount; any other id returns false. A value that is not an Integer fails
        // the cast.
        case 60 :
            setMemberCount((Integer) variable);
            return true;
        }
        return false;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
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
        // Flags are taken and zeroed under the lock, so a set during the pass triggers a later
        // rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer memberCount = this.memberCount;

        // A null memberCount counts as 0.
        if ((dirtyFlags & 0x3) != 0) {
            // With memberCount 12 and flags 0x1, 0x1 & 0x3 is nonzero and the adapter gets 12. The
            // first pass after construction has only 0x2 set and still writes, using 0 if nothing
            // was set.
            ContactBindingAdapter.setMembersCountText(this.memberCountText, safeUnbox(memberCount));
        }
    }

    /**
     * Throws unless the view carries the header_group_profile_member_num layout tag.
     */
    public static HeaderGroupProfileMemberNumBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/header_group_profile_member_num_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new HeaderGroupProfileMemberNumBinding(bindingComponent, root);
    }
}
