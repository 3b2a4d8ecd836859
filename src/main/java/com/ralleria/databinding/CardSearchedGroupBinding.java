/*
 * Binds a searched group row. The group avatar and two keyword-highlighted texts are filled
 * through ContactBindingAdapter from the group and the search keyword. setKeyword marks 0x1,
 * setGroup 0x2 and invalidateAll 0x4. executeBindings updates the avatar only when the group or
 * everything changed, and updates the texts on any bit.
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

public class CardSearchedGroupBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    
    // views
    public final RelativeLayout relativeLayout;
    public final GroupAvatarView avatar;
    private final TextView nameText;
    private final TextView detailText;
    
    // variables
    private XRushGroup group;
    private String keyword;

    // bit mask of the variables changed since the last binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CardSearchedGroupBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, so onFieldChange has nothing to report and returns false.
        super(bindingComponent, root, 0);
        // Index 0 is the root RelativeLayout, 1 the avatar, and 2 and 3 the name and detail texts.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.relativeLayout = (RelativeLayout) bindings[0];
        this.relativeLayout.setTag(null);
        this.avatar = (GroupAvatarView) bindings[1];
        this.avatar.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.detailText = (TextView) bindings[3];
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This overwrites pending bits. 0x4 is in both masks executeBindings() checks, so nothing is
                // skipped.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Ids 39 and 31 are this layout's variables; any other id returns false.
            case 39 :
                setKeyword((String) variable);
                break;
            case 31 :
                setGroup((XRushGroup) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public void setGroup(XRushGroup group) {
        this.group = group;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
            // Clearing inside the lock keeps bits set by a setter during the pass for the next
            // pass.
            mDirtyFlags = 0;
        }
        java.lang.String keyword = this.keyword;
        com.weldera.rush.core.XRushGroup group = this.group;

        // Example: setKeyword alone gives flags 0x1, and 0x1 & 0x6 is 0, so the avatar is left
        // alone while the 0x7 check below rehighlights both texts.
        if ((dirtyFlags & 0x6L) != 0) {

            ContactBindingAdapter.setGroupAvatar(this.avatar, group);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both texts receive the same group and keyword, and a null group is passed straight
            // to the adapter.
            ContactBindingAdapter.setGroupNameWithCountHighlighted(this.nameText, group, keyword);
            ContactBindingAdapter.setGroupNameHighlighted(this.detailText, group, keyword);
        }
    }
    public static CardSearchedGroupBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws.
        if (!"layout/card_searched_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardSearchedGroupBinding(bindingComponent, view);
    }
}
