/*
 * Binds a message's send status, delivery status, timestamp, a style object and a visibility onto
 * a small state row made of a LinearLayout container, a status icon and a time text. Each setter
 * stores its value, marks its own dirty bit and requests a rebind. executeBindings snapshots and
 * clears the bits and recomputes only the view properties whose inputs changed. The style supplies
 * the background, the time color, the icon visibility and the icon URI, and the last two are
 * derived from the statuses. The constructor's invalidateAll makes the first pass apply every
 * property.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.ralleria.ui.model.MsgStateTimeStyle;
import com.weldera.rush.core.XRushMessageSendStatus;
import com.weldera.rush.core.XRushMessageStatus;

public class LayoutMsgStateTimeBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id table, every view is mapped through its binding tag alone.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout container;
    private final com.facebook.drawee.view.SimpleDraweeView statusIcon;
    private final android.widget.TextView timeText;
    // variables
    private XRushMessageSendStatus sendStatus;
    private MsgStateTimeStyle style;
    private int visibility;
    private Long timestamp;
    private XRushMessageStatus status;

    // 0x1 send status, 0x2 style, 0x4 visibility, 0x8 timestamp, 0x10 status, 0x20 full rebind
    private long dirtyFlags = -1;
    public LayoutMsgStateTimeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.statusIcon = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.statusIcon.setTag(null);
        this.timeText = (android.widget.TextView) bindings[2];
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 is part of every mask executeBindings tests, so a full rebind reaches all five
            // view properties.
            dirtyFlags = 0x20L;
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
        // The visibility value is cast to Integer and unboxed for the int setter, so a null value
        // there throws a NullPointerException; null values for the other variables are stored as
        // they are.
        boolean variableSet = true;
        switch(variableId) {
            case 64 :
                setStatus((XRushMessageStatus) variable);
                break;
            case 77 :
                setSendStatus((XRushMessageSendStatus) variable);
                break;
            case 79 :
                setStyle((MsgStateTimeStyle) variable);
                break;
            case 83 :
                setTimestamp((Long) variable);
                break;
            case 87 :
                setVisibility((Integer) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setSendStatus(XRushMessageSendStatus sendStatus) {
        this.sendStatus = sendStatus;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public void setStyle(MsgStateTimeStyle style) {
        this.style = style;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    /**
     * This value goes to the container in executeBindings, not to the status icon, whose
     * visibility comes from the style.
     */
    public void setVisibility(int visibility) {
        this.visibility = visibility;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }
    public void setStatus(XRushMessageStatus status) {
        this.status = status;
        synchronized(this) {
            dirtyFlags |= 0x10L;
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
        // These defaults stay in force when style is null: icon visibility 0, which is
        // View.VISIBLE, time color 0, which is fully transparent, background resource 0 and a null
        // icon URI.
        int sendStatusVisibility = 0;
        XRushMessageSendStatus sendStatus = this.sendStatus;
        int textViewTextColor = 0;
        MsgStateTimeStyle style = this.style;
        android.net.Uri statusIconUrl = null;
        int styleBgRes = 0;
        int visibility = this.visibility;
        java.lang.Long timestamp = this.timestamp;
        XRushMessageStatus status = this.status;

        // 0x33 covers send status 0x1, style 0x2, status 0x10 and full rebind 0x20, the inputs of
        // the icon URI. For example, setStatus alone gives 0x10, so only the URI is recomputed and
        // the icon visibility and colors keep their current view values.
        if ((dirtyFlags & 0x33L) != 0) {

                // Icon visibility depends on style and send status only (0x1, 0x2 and 0x20), so a
                // change to status alone skips it.
                if ((dirtyFlags & 0x23L) != 0) {

                        if (style != null) {
                            sendStatusVisibility = style.getStatusVisibility(sendStatus);
                        }
                }
                if ((dirtyFlags & 0x22L) != 0) {

                        if (style != null) {
                            textViewTextColor = style.timeColor;
                            styleBgRes = style.bgRes;
                        }
                }

                // Unlike the two blocks above, this runs for any bit in 0x33 because the URI also
                // depends on status.
                if (style != null) {
                    statusIconUrl = style.getStatusUri(sendStatus, status);
                }
        }
        // 0x24 is visibility plus full rebind; the container visibility comes from the field and
        // does not depend on style.
        if ((dirtyFlags & 0x24L) != 0) {
            this.container.setVisibility(visibility);
        }
        // 0x22 is style plus full rebind; with a null style the container gets resource 0 and the
        // time text gets color 0.
        if ((dirtyFlags & 0x22L) != 0) {
            this.container.setBackgroundResource(styleBgRes);
            this.timeText.setTextColor(textViewTextColor);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.statusIcon.setVisibility(sendStatusVisibility);
        }
        if ((dirtyFlags & 0x33L) != 0) {
            com.ralleria.ui.bindingadapter.ChatBindingAdapter.bindImageUri(this.statusIcon, statusIconUrl);
        }
        // 0x28 is timestamp 0x8 plus full rebind. A null timestamp is unboxed as 0.
        if ((dirtyFlags & 0x28L) != 0) {
            com.ralleria.ui.bindingadapter.ChatBindingAdapter.bindDateTime(this.timeText, safeUnbox(timestamp));
        }
    }
    public static LayoutMsgStateTimeBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_msg_state_time_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMsgStateTimeBinding(bindingComponent, view);
    }
}
