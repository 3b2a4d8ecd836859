/*
 * Binds a group row of four views (root, group avatar, title, subtitle) to one XRushGroup.
 * setGroup marks bit 0x1 and requests a rebind. executeBindings takes and clears the mask and,
 * when the group bit or the full-rebind bit 0x2 is set, shows the group's mTitle in the title
 * view. It passes the group to ContactBindingAdapter for the avatar and the subtitle.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.widget.avatar.GroupAvatarView;
import com.weldera.rush.core.XRushGroup;

public class CardGroupItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final RelativeLayout rootLayout;
    public final GroupAvatarView avatar;
    private final TextView titleView;
    private final TextView subtitleView;
    private XRushGroup group;


    public CardGroupItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Maps four views; index 0 is the root layout, 1 the avatar, 2 the title and 3 the
        // subtitle.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatar = (GroupAvatarView) bindings[1];
        this.avatar.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // Bit 0x1 marks the group, 0x2 a full rebind.
    private long dirtyFlags = -1L;

    /**
     * Sets only the full-rebind bit, which the 0x3 test in executeBindings accepts.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
        case 31:
            setGroup((XRushGroup) variable);
            break;
        default:
            variableSet = false;
        }
        return variableSet;
    }

    public void setGroup(XRushGroup group) {
        this.group = group;
        synchronized (this) {
            dirtyFlags |= 0x1L;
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
        // Snapshots and clears the mask under the lock so a setGroup during this pass schedules
        // another.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String groupMTitle = null;
        final XRushGroup cGroup = group;

        // A null group leaves the title null, which empties the title view, while the avatar and
        // subtitle adapters receive the null group itself.
        if ((dirtyFlags & 0x3L) != 0 && cGroup != null) {
            groupMTitle = cGroup.mTitle;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ContactBindingAdapter.bindGroupAvatar(this.avatar, cGroup);
            this.titleView.setText(groupMTitle);
            ContactBindingAdapter.bindGroupSubtitle(this.subtitleView, cGroup);
        }
    }

    public static CardGroupItemBinding bind(View viewRoot, DataBindingComponent component) {
        // Rejects a root whose tag is not this layout's, throwing a RuntimeException that names
        // the tag found.
        if (!"layout/card_group_item_0".equals(viewRoot.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + viewRoot.getTag());
        }
        return new CardGroupItemBinding(component, viewRoot);
    }
}
