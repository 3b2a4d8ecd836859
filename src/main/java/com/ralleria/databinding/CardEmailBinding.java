package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ralleria.R;

/**
 * Binds one email address of a friend's profile to a swipe row. Swiping uncovers the delete view,
 * and swipeEnabled decides whether the row can be swiped at all.
 */
public class CardEmailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The delete view has no binding expression; it is found by id, and its click listener is
        // set by the caller.
        sViewsWithIds.put(R.id.delete_view, 2);
    }

    private final SwipeLayout swipeLayout;
    public final TextView emailText;
    public final TextView deleteView;
    private String email;
    private Boolean swipeEnabled;
    // 0x1 email, 0x2 swipeEnabled, 0x4 full rebind
    private long dirtyFlags = -1;

    public CardEmailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 swipe layout, 1 email text, 2 delete view.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.swipeLayout = (SwipeLayout) bindings[0];
        this.swipeLayout.setTag(null);
        this.emailText = (TextView) bindings[1];
        this.emailText.setTag(null);
        this.deleteView = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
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
        switch(variableId) {
            case 24 :
                setEmail((String) variable);
                return true;
            case 18 :
                setSwipeEnabled((Boolean) variable);
                return true;
        }
        return false;
    }

    public void setEmail(String email) {
        this.email = email;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setSwipeEnabled(Boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        synchronized(this) {
            dirtyFlags |= 0x2L;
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
        String email = this.email;
        Boolean swipeEnabled = this.swipeEnabled;

        if ((dirtyFlags & 0x5L) != 0) {
            this.emailText.setText(email);
        }
        // A null swipeEnabled unboxes to false, so the row stays closed.
        if ((dirtyFlags & 0x6L) != 0) {
            this.swipeLayout.setSwipeEnabled(safeUnbox(swipeEnabled));
        }
    }

    public static CardEmailBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/card_email_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardEmailBinding(bindingComponent, view);
    }
}
