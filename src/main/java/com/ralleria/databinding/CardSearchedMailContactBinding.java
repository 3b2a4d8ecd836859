/*
 * Puts an included searched-friend row inside a FrameLayout and passes it this row's contact node
 * and keyword, with enabled fixed to true. mapBindings creates the child binding for the include.
 * invalidateAll and hasPendingBindings cover the child as well, and each pass here feeds the
 * child's setters before running the child's pass directly. setContactNode marks 0x1, setKeyword
 * 0x2 and invalidateAll 0x4.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.ralleria.R;
import com.ralleria.ui.bindingadapter.node.ContactNode;

public class CardSearchedMailContactBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(2);
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include hangs off the root view at index 0 and its binding fills slot 1 of the two
        // bound entries.
        sIncludes.setIncludes(0, new String[] {"card_searched_friend"}, new int[] {1}, new int[] {R.layout.card_searched_friend});
        sViewsWithIds = null;
    }
    // views
    private final FrameLayout frameLayout;
    private final CardSearchedFriendBinding cardSearchedFriend;
    
    // variables
    private ContactNode contactNode;
    private String keyword;

    // bit mask of the variables changed since the last binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CardSearchedMailContactBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // mapBindings already built this CardSearchedFriendBinding from the include table, so it
        // is only cast here.
        this.cardSearchedFriend = (CardSearchedFriendBinding) bindings[1];
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // A full rebind here also marks every child bit, so the included row is redrawn completely
        // too.
        cardSearchedFriend.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's own dirty bits count as pending here, because only this binding's pass runs
        // the child's pass.
        if (cardSearchedFriend.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 13 :
                setContactNode((ContactNode) variable);
                break;
            case 39 :
                setKeyword((String) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setContactNode(ContactNode contactNode) {
        this.contactNode = contactNode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
            mDirtyFlags = 0;
        }
        com.ralleria.ui.bindingadapter.node.ContactNode contactNode = this.contactNode;
        java.lang.String keyword = this.keyword;

        // Only a full invalidate, which the constructor triggers, forwards true, so the child's
        // enabled is non-null before the child first unboxes it.
        if ((dirtyFlags & 0x4L) != 0) {



                // read true
                cardSearchedFriend.setEnabled(true);
        }
        if ((dirtyFlags & 0x5L) != 0) {



                // read contactNode
                cardSearchedFriend.setContactNode(contactNode);
        }
        // Example: a new keyword alone gives 0x2, and 0x2 & 0x5 is 0, so the node is not re-sent
        // and the child only rehighlights its name and detail texts.
        if ((dirtyFlags & 0x6L) != 0) {



                // read keyword
                cardSearchedFriend.setKeyword(keyword);
        }
        // Called on every pass so the child applies whatever its setters just marked before this
        // pass returns.
        cardSearchedFriend.executePendingBindings();
    }
    public static CardSearchedMailContactBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws.
        if (!"layout/card_searched_mail_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardSearchedMailContactBinding(bindingComponent, view);
    }
}
