/*
 * Pushes an emotion name and a drawable resource id into a three-view preview layout. Each setter
 * stores its value, sets its own dirty bit and requests a rebind. executeBindings later takes and
 * clears the bits under the lock and updates only the views whose input changed, while the
 * full-rebind bit from invalidateAll refreshes both. bind() is the checked entry point from a
 * tagged root view.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Popup content that previews the pressed emotion: its icon and its name. The picker sets both
 * through the setters, never through setVariable, so no variable id is known here.
 */
public class LayoutEmotionPreviewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final LinearLayout container;
    public final ImageView emotionIcon;
    public final TextView emotionNameText;
    private String emotionName;
    private int emotionRes;
    // 0x1 emotionName, 0x2 emotionRes, 0x4 full rebind
    private long dirtyFlags = -1L;

    public LayoutEmotionPreviewBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        // Slots: 0 container, 1 icon, 2 name.
        Object[] bindings = mapBindings(dataBindingComponent, view, 3, includes, viewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.emotionIcon = (ImageView) bindings[1];
        this.emotionIcon.setTag(null);
        this.emotionNameText = (TextView) bindings[2];
        this.emotionNameText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static LayoutEmotionPreviewBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if ("layout/layout_emotion_preview_0".equals(view.getTag())) {
            return new LayoutEmotionPreviewBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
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
        return false;
    }

    /**
     * Only the dirty bit is guarded by the lock; the field itself is written outside it. A null
     * name is kept and later passed to setText.
     */
    public void setEmotionName(String emotionName) {
        this.emotionName = emotionName;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    /**
     * No range check here. Until this runs the field is 0, and that 0 is what the first full pass
     * hands to setImageResource.
     */
    public void setEmotionRes(int emotionRes) {
        this.emotionRes = emotionRes;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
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
            // Copying and zeroing in one synchronized block means a setter racing with this pass
            // either lands in this copy or leaves a fresh bit for the next pass.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String emotionName = this.emotionName;
        int emotionRes = this.emotionRes;

        // 0x6 means emotionRes or full rebind. For example, flags 0x2 update only the icon, flags
        // 0x1 only the name, and flags 0x4 update both views.
        if ((dirty & 0x6L) != 0) {
            this.emotionIcon.setImageResource(emotionRes);
        }
        if ((dirty & 0x5L) != 0) {
            this.emotionNameText.setText(emotionName);
        }
    }
}
