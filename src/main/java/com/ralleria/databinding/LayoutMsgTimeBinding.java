/*
 * Applies a time style and a message timestamp to a container and its text view. setStyle and
 * setTimestamp, called directly or through setVariable, store their value, set one dirty bit and
 * request a rebind. executeBindings snapshots and clears the bits under the lock and then redoes
 * only the parts tied to them. The style drives the container background and the text colour, and
 * the timestamp goes through ChatBindingAdapter.bindDateTime. bind() rejects a root view without
 * the expected layout tag.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.ralleria.ui.model.MsgStateTimeStyle;

/**
 * Binds style and timestamp onto the time row of a message card. It is the state and time row
 * without the state icon: the style supplies the background and the time colour.
 */
public class LayoutMsgTimeBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout container;
    private final android.widget.TextView timeText;
    // variables
    private MsgStateTimeStyle style;
    private Long timestamp;

    // 0x1 style, 0x2 timestamp, 0x4 full rebind
    private long dirtyFlags = -1;
    public LayoutMsgTimeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 container, 1 time text.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.timeText = (android.widget.TextView) bindings[1];
        this.timeText.setTag(null);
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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for the two ids handled below and false for any other. A value of the
        // wrong type for a handled id throws ClassCastException in the cast.
        boolean variableSet = true;
        switch(variableId) {
            case 79 :
                setStyle((MsgStateTimeStyle) variable);
                break;
            case 83 :
                setTimestamp((Long) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setStyle(MsgStateTimeStyle style) {
        this.style = style;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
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
        // The local shadows the field. Only this snapshot is read below, so bits a setter adds
        // during the pass wait for the next rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MsgStateTimeStyle style = this.style;
        java.lang.Long timestamp = this.timestamp;
        int textViewTextColor = 0;
        int styleBgRes = 0;

        // With a null style the defaults remain: text colour 0 (fully transparent) and no
        // background.
        if ((dirtyFlags & 0x5L) != 0) {
            if (style != null) {
                textViewTextColor = style.timeColor;
                styleBgRes = style.bgRes;
            }
        }
        // 0x5 means style or full rebind. With flags 0x2 alone this block is skipped, and the
        // current background and colour stay as they are.
        if ((dirtyFlags & 0x5L) != 0) {
            this.container.setBackgroundResource(styleBgRes);
            this.timeText.setTextColor(textViewTextColor);
        }
        // A null timestamp counts as 0.
        if ((dirtyFlags & 0x6L) != 0) {
            // 0x6 means timestamp or full rebind, so a style-only change (flags 0x1) does not call
            // bindDateTime again.
            com.ralleria.ui.bindingadapter.ChatBindingAdapter.bindDateTime(this.timeText, safeUnbox(timestamp));
        }
    }
    public static LayoutMsgTimeBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A null tag also fails the equals check and throws.
        if (!"layout/layout_msg_time_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMsgTimeBinding(bindingComponent, view);
    }
}
