/*
 * Shows a StringModel's observable text in the footer's TextView. Setters and field callbacks only
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock and pushes the text to the view. A new model marks 0x2, set() on its text field
 * marks 0x1 through observable slot 0, and invalidateAll marks 0x4.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralleria.ui.model.StringModel;

public class CardNumberFooterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    
    // views
    private final FrameLayout frameLayout;
    public final TextView textView;
    
    // variables
    private StringModel stringModel;

    // bit mask of the variables and fields changed since the last binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CardNumberFooterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Index 0 is the root FrameLayout and index 1 the TextView; clearing their tags afterwards
        // removes the binding markers mapBindings used to find them.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so pending bits are dropped. Nothing is lost,
                // because 0x4 alone passes the 0x7 checks in executeBindings().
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
            // Only id 78 is handled here; any other id returns false, telling the caller the
            // variable was not accepted.
            case 78 :
                setStringModel((StringModel) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setStringModel(StringModel stringModel) {
        this.stringModel = stringModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableField.set notifies with field id 0, the only id handled here; returning true
     * reports the change so that a rebind follows.
     */
    private boolean onChangeModelText(ObservableField<String> ModelText, int fieldId) {
        switch (fieldId) {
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
            // Copying and zeroing under the lock means a setter that runs during the pass sets
            // fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> modelText = null;
        java.lang.String textViewAndroidTextModelTextGet = null;
        com.ralleria.ui.model.StringModel stringModel = this.stringModel;

        // Any of the three bits redoes the whole chain: after setStringModel(m) the flags are 0x2,
        // and 0x2 & 0x7 is 2, so m.text is read, watched and its value shown.
        if ((dirtyFlags & 0x7L) != 0) {



                if (stringModel != null) {
                    // read stringModel.text
                    modelText = stringModel.text;
                }
                // A null model leaves the field null, which drops the listener on the previous
                // model's field; otherwise slot 0 now watches the new field.
                updateRegistration(0, modelText);


                if (modelText != null) {
                    // read stringModel.text.get()
                    textViewAndroidTextModelTextGet = modelText.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.textView.setText(textViewAndroidTextModelTextGet);
        }
    }
    public static CardNumberFooterBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws instead of being bound.
        if (!"layout/card_number_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardNumberFooterBinding(bindingComponent, view);
    }
}
