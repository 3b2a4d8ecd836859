/*
 * Drives a loading overlay from a LoadingModel, showing or hiding the frame, progress bar and
 * error text according to the value in model.state. Setting the model, a change to the observed
 * state field, or invalidateAll each set a dirty bit (0x2, 0x1 and 0x4) and request a rebind.
 * executeBindings later takes and clears those bits, re-subscribes to the current state field and
 * writes all three visibilities. The flag word is shared between the setters, the listener path
 * and the binding pass, and it is only touched under the object's lock.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralleria.model.LoadingState;
import com.ralleria.ui.model.LoadingModel;

public class CalendarListLoadingViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray includedIds = null;
    private final FrameLayout container;
    public final TextView errorText;
    private final ProgressBar progressBar;
    private LoadingModel model;
    private long dirtyFlags = -1;
    public CalendarListLoadingViewBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable slot, index 0, which holds the listener on
        // model.state.
        super(bindingComponent, root, 1);
        // Fills a three-slot array from the tagged views under root: the frame is at 0, the
        // progress bar at 1 and the error text at 2; each tag is cleared once the view is held.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, includedIds);
        this.errorText = (TextView) bindings[2];
        this.errorText.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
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
        // Variable id 51 is routed to setModel; any other id returns false, so the caller knows
        // this binding does not hold that variable.
        switch(variableId) {
            case 51 :
                setModel((com.ralleria.ui.model.LoadingModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(LoadingModel model) {
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelState((android.databinding.ObservableField<com.ralleria.model.LoadingState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelState(android.databinding.ObservableField<com.ralleria.model.LoadingState> modelState, int fieldId) {
        switch (fieldId) {
            // ObservableField reports a new value with field id 0; only that id marks the state
            // bit, and other ids return false.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change arriving mid-pass sets fresh bits and
        // schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int progressBarVisibility = 0;
        ObservableField<LoadingState> modelState = null;
        LoadingModel model = this.model;
        int errorTextVisibility;
        boolean stateIsLoading;
        boolean stateIsError;

        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                // read model.state
                modelState = model.state;
            }
            // Moves the slot-0 listener to the current model.state, so a later set() on that field
            // reaches onFieldChange; with no model the slot is released.
            updateRegistration(0, modelState);
            LoadingState state;
            if (modelState != null) {
                state = modelState.get();
            } else {
                state = null;
            }
            // A null model or a null state leaves both tests false, so all three views end up
            // GONE.
            stateIsError = state == LoadingState.ERROR;
            stateIsLoading = state == LoadingState.LOADING;
            // Bits from 0x8 upward only record which branch was taken in this local copy; nothing
            // reads them afterwards.
            if ((dirtyFlags & 0x7L) != 0) {
                if (stateIsError) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (stateIsLoading) {
                    dirtyFlags |= 0x10L | 0x400L;
                } else {
                    dirtyFlags |= 0x8L | 0x200L;
                }
            }
            errorTextVisibility = stateIsError ? View.VISIBLE : View.GONE;
            progressBarVisibility = stateIsLoading ? View.VISIBLE : View.GONE;
        } else {
            stateIsLoading = false;
            stateIsError = false;
            errorTextVisibility = 0;
        }
        int containerVisibility;
        if ((dirtyFlags & 0x7L) != 0) {
            // the container stays visible while loading or on error
            boolean loadingOrError = stateIsError || stateIsLoading;
            if ((dirtyFlags & 0x7L) != 0) {
                if (loadingOrError) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            // Example: LOADING gives a VISIBLE container and progress bar and a GONE error text;
            // any state other than LOADING or ERROR hides the container as well.
            containerVisibility = loadingOrError ? View.VISIBLE : View.GONE;
        } else {
            containerVisibility = 0;
        }

        if ((dirtyFlags & 0x7L) != 0) {
            this.errorText.setVisibility(errorTextVisibility);
            this.container.setVisibility(containerVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
        }
    }


    public static CalendarListLoadingViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, including none, throws
        // RuntimeException.
        if (!"layout/calendar_list_loading_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CalendarListLoadingViewBinding(bindingComponent, view);
    }

}
