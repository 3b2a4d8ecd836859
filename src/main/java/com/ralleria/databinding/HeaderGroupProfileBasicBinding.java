/*
 * Binding of one GroupNode variable to a header with an avatar, a name and an owner text. setGroup
 * and invalidateAll set dirty bits and request a rebind. executeBindings then reads the node's
 * group once and hands it to ContactBindingAdapter for the avatar and the name, while the owner
 * text takes the node itself. A single reusable click listener carries the current node, so
 * tapping the avatar calls that node's showAvatar.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.bindingadapter.node.GroupNode;
import com.ralleria.ui.widget.avatar.GroupAvatarView;
import com.weldera.rush.core.XRushGroup;

/**
 * Top of the group profile: avatar, name and owner of one GroupNode. Tapping the avatar opens it
 * through the node.
 */
public class HeaderGroupProfileBasicBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No views are found by id; all four views come from binding tags, which the constructor
     * clears.
     */
    private static final SparseIntArray idViews = null;
    // views
    private final LinearLayout container;
    public final GroupAvatarView avatarView;
    public final TextView nameText;
    public final TextView ownerText;
    // variables
    private GroupNode group;
    /**
     * Created on the first pass that has a non-null group and kept for the life of the binding.
     */
    private OnClickListenerImpl showAvatarListener;

    /**
     * Bit 0x1 marks a group change and 0x2 a full rebind.
     */
    private long dirtyFlags = -1;

    public HeaderGroupProfileBasicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 container, 1 avatar, 2 name, 3 owner.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, idViews);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.avatarView = (GroupAvatarView) bindings[1];
        this.avatarView.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.ownerText = (TextView) bindings[3];
        this.ownerText.setTag(null);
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
        // Id 31 is the group variable; any other id returns false and changes nothing. A value
        // that is not a GroupNode fails the cast.
        case 31 :
            setGroup((GroupNode) variable);
            return true;
        }
        return false;
    }

    public void setGroup(GroupNode group) {
        this.group = group;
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GroupNode group = this.group;
        XRushGroup groupData = null;
        OnClickListenerImpl groupShowAvatar = null;

        // Mask 0x3 covers both bits, so either a new group or a full rebind rewrites all three
        // views.
        if ((dirtyFlags & 0x3) != 0) {
            if (group != null) {
                groupData = group.getGroup();
                // One listener per binding, pointed at the current node on each pass.
                if (showAvatarListener == null) {
                    showAvatarListener = new OnClickListenerImpl();
                }
                // The node here is never null, so setValue always returns the shared listener
                // itself.
                groupShowAvatar = showAvatarListener.setValue(group);
            }
            // A null node clears the avatar listener, name and owner.
            ContactBindingAdapter.setGroupAvatar(this.avatarView, groupData);
            this.avatarView.setOnClickListener(groupShowAvatar);
            ContactBindingAdapter.setGroupName(this.nameText, groupData);
            // Unlike the avatar and name, the owner text is given the node rather than its group.
            ContactBindingAdapter.setGroupOwnerText(this.ownerText, group);
        }
    }

    public static HeaderGroupProfileBasicBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/header_group_profile_basic_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new HeaderGroupProfileBasicBinding(bindingComponent, root);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private GroupNode value;

        /**
         * Returning null for a null node lets the caller pass the result straight to
         * setOnClickListener and clear the click.
         */
        public OnClickListenerImpl setValue(GroupNode value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Uses the node given by the latest setValue, so a click after the group changes acts
            // on the new node.
            this.value.showAvatar(view);
        }
    }
}
