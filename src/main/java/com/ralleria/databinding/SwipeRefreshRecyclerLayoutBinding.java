/*
 * Drives a SwipeRefreshLayout's refreshing spinner from the observable loading state of a
 * LoadingModel. setModel stores the model and marks it dirty. executeBindings reads model.state,
 * registers it in observed slot 0 and turns the spinner on only when its value is LOADING. Later
 * changes to that field come back through onFieldChange and onChangeModelLoading, which set a
 * dirty bit so the next bind runs again. Dirty bits are read and cleared under the object lock.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.ralleria.model.LoadingState;
import com.ralleria.ui.model.LoadingModel;

public class SwipeRefreshRecyclerLayoutBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    // views
    public final SwipeRefreshLayout swipeRefresh;
    // variables
    private LoadingModel mModel;

    /**
     * Bit 0x1 means the observed state field changed, 0x2 a new model and 0x4 a full refresh. The
     * value -1 leaves every bit set until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public SwipeRefreshRecyclerLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 passed here is the number of observable slots, matching the single slot 0 that
        // updateRegistration uses below.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[0];
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
                case 51 :
                    setModel((LoadingModel) variable);
                    return true;
        }
        return false;
    }

    public void setModel(LoadingModel Model) {
        this.mModel = Model;
        synchronized(this) {
                mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the state field registered in executeBindings, so this cast matches
                // what was registered there.
                return onChangeModelLoading((ObservableField<LoadingState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelLoading(ObservableField<LoadingState> ModelLoading, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the binding dirty and returns true; any other id returns false
            // and leaves the flags unchanged.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    return true;
                }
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
        LoadingModel modelObject = mModel;
        boolean modelLoadingIsLoading = false;
        ObservableField<LoadingState> modelLoading = null;
        LoadingState modelLoadingGet = null;

        // Mask 0x7 covers all three bits, so a model swap, a state change or a full refresh each
        // recompute the spinner state.
        if ((dirtyFlags & 0x7L) != 0) {

                if (modelObject != null) {
                    modelLoading = modelObject.state;
                }
                // Registering on every pass keeps slot 0 pointing at the current model's field, so
                // changes to that field reach onFieldChange.
                updateRegistration(0, modelLoading);

                if (modelLoading != null) {
                    modelLoadingGet = modelLoading.get();
                }

                // A null model, a null state field and a null value all compare unequal to
                // LOADING, so the spinner is switched off in each of those cases.
                modelLoadingIsLoading = modelLoadingGet == LoadingState.LOADING;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.swipeRefresh.setRefreshing(modelLoadingIsLoading);
        }
    }

    public static SwipeRefreshRecyclerLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/swipe_refresh_recycler_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SwipeRefreshRecyclerLayoutBinding(bindingComponent, view);
    }
}
