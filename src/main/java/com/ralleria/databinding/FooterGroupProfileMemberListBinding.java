package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralleria.ui.bindingadapter.ContactBindingAdapter;

/**
 * Binds one variable, memberCount, to the member count text inside the footer container.
 */
public class FooterGroupProfileMemberListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray idViews = null;
    // views
    public final RelativeLayout container;
    // variables
    private Integer memberCount;

    private final TextView memberCountText;

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x2. Bit 0x1
     * marks a memberCount change and 0x2 a full rebind.
     */
    private long dirtyFlags = -1;

    public FooterGroupProfileMemberListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, idViews);
        // views
        this.memberCountText = (TextView) bindings[1] ;
        this.memberCountText.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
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
        // Id 60 is the only variable this layout accepts. Any other id returns false so the caller
        // knows it was not handled.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer memberCount = this.memberCount;

        // Mask 0x3 covers a memberCount change or a full rebind. A null memberCount, including
        // before the first pass queued by the constructor, is bound as 0.
        if ((dirtyFlags & 0x3) != 0) {

                ContactBindingAdapter.setMemberCount(this.memberCountText, safeUnbox(memberCount));
        }
    }

    /**
     * @param bindingComponent The binding component of which to get the
     *        generated binding class instance.
     * @param root The root view to which the binding class is bound.
     * @return A generated binding class instance.
     */
    public static FooterGroupProfileMemberListBinding bind(View root, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag can be bound. Any other view throws before a
        // binding is built.
        if (!"layout/footer_group_profile_member_list_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FooterGroupProfileMemberListBinding(bindingComponent, root);
    }

}
