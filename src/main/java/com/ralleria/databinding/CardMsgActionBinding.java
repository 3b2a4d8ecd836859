/*
 * Binds an action message card: a LinkTextView showing the CharSequence set through setText or
 * setVariable id 65, which sets dirty bit 1. invalidateAll sets bit 2, and executeBindings passes
 * the current text to the view's setText whenever either bit is set.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.ralleria.ui.widget.chat.LinkTextView;

public class CardMsgActionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final FrameLayout container;
    private final LinkTextView messageText;
    private long dirtyFlags;
    /**
     * May be null; a null value is passed to the view's setText as is.
     */
    private CharSequence text;

    public CardMsgActionBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.dirtyFlags = -1L;
        // Two tagged views are found: index 0 is the FrameLayout container and 1 is the message
        // text.
        Object[] bindings = mapBindings(dataBindingComponent, view, 2, includes, viewsWithIds);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.messageText = (LinkTextView) bindings[1];
        this.messageText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static CardMsgActionBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // Any other tag causes a RuntimeException carrying the tag.
        if ("layout/card_msg_action_0".equals(view.getTag())) {
            return new CardMsgActionBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        switch (variableId) {
            case 65:
                setText((CharSequence) variable);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Stores the value for the binding but does not touch the view; the view is updated only when
     * executeBindings runs after the requested rebind.
     */
    public void setText(CharSequence charSequence) {
        this.text = charSequence;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CharSequence charSequence = this.text;
        // Example: after construction, dirty is 2 and the text, still null, is written; a later
        // setText(s) gives dirty 1 and s is written.
        if ((3 & dirty) != 0) {
            this.messageText.setText(charSequence);
        }
    }

    static {
        includes = null;
        viewsWithIds = null;
    }
}
