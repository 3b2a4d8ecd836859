/*
 * Binds the picker preview layout so that the toolbar title follows an observable title field on a
 * StringModel. Replacing the model sets bit 0x2, and invalidate-all sets 0x4. A change to the
 * title field arrives through onFieldChange and sets 0x1. On each pass, executeBindings moves its
 * listener registration to the current model's title field, then writes that field's value into
 * the toolbar. Because the listener is re-registered every pass, later title updates keep
 * triggering rebinds even after the model is swapped.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralleria.R;
import com.ralleria.ui.model.StringModel;
import com.ralleria.ui.widget.CheckBox;
import com.ralleria.ui.widget.PickerBottomLayout;
import com.ralleria.ui.widget.PreviewViewPager;

public class ActivityPickerPreviewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.viewpager, 2);
        viewIdMap.put(R.id.checkbox, 3);
        viewIdMap.put(R.id.picker_bottom, 4);
    }
    // views
    public final CheckBox checkBox;
    private final RelativeLayout rootLayout;
    public final PickerBottomLayout pickerBottom;
    public final Toolbar toolbar;
    public final PreviewViewPager viewPager;
    // variables
    private StringModel model;

    public ActivityPickerPreviewBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable registration slot, which executeBindings uses as slot 0
        // for model.title.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap);
        this.checkBox = (CheckBox) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pickerBottom = (PickerBottomLayout) bindings[4];
        // Only the toolbar has a bound expression, so its tag is cleared. The other mapped views
        // keep their ids and tags.
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.viewPager = (PreviewViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x7 mask, so the first pass registers the title field and
                // sets the title.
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
        switch (variableId) {
            // Only the model id is accepted. Any other id returns false.
            case 78 :
                setModel((StringModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(StringModel model) {
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local id 0 is the slot passed to updateRegistration below, so it always refers to
            // the currently registered title field.
            case 0 :
                return onChangeModelTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelTitle(ObservableField<String> ModelTitle, int fieldId) {
        switch (fieldId) {
            // An ObservableField reports a change of its value with field id 0. Returning true
            // tells the base class to schedule a rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelTitleGet = null;
        StringModel model = this.model;
        ObservableField<java.lang.String> modelTitle = null;

        // Any one of the three bits reruns the whole block, because the title depends on both the
        // model and its field.
        if ((dirtyFlags & 0x7L) != 0) {


                if (model != null) {
                    // read model.title
                    modelTitle = model.title;
                }
            // Re-registering on every pass moves the listener from an old title field to the
            // current one. Passing null, when the model or its field is null, drops the listener.
            updateRegistration(0, modelTitle);


            if (modelTitle != null) {
                // read model.title.get()
                modelTitleGet = modelTitle.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model or null field leaves the title null, so the toolbar title is cleared
            // rather than keeping a stale value.
            this.toolbar.setTitle(modelTitleGet);
        }
    }

    public static ActivityPickerPreviewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_picker_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPickerPreviewBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
