/*
 * Drives the same three loading views from a LoadingModel plus an optional hidden Boolean, where
 * hidden set to false asks for the progress bar and the container to show. The setters and the
 * state listener set dirty bits and request a rebind; executeBindings takes and clears them,
 * recomputes every visibility and writes the views. Traced through the code, the error text shows
 * only on ERROR. The progress bar shows when a model exists and is LOADING, or when hidden is
 * false. The container shows only with a model, and then when loading, on error or when hidden is
 * false.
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

/**
 * Loading view with an extra hidden variable. The bits are 0x1 for a model.state change, 0x2 when
 * hidden is set, 0x4 when the model is set and 0x8 for a full refresh. Bits from 0x10 up exist
 * only in the local copy inside executeBindings() and record which derived branch was taken.
 */
public class CalendarLoadViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray includedIds = null;
    public final FrameLayout container;
    public final TextView errorText;
    private final ProgressBar progressBar;
    private LoadingModel model;
    private java.lang.Boolean hidden;
    private long dirtyFlags = -1;
    public CalendarLoadViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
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
                dirtyFlags = 0x8L;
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
        // Id 51 routes to setModel and id 45 to setHidden; other ids return false.
        switch(variableId) {
            case 51 :
                setModel((com.ralleria.ui.model.LoadingModel) variable);
                return true;
            case 45 :
                setHidden((java.lang.Boolean) variable);
                return true;
        }
        return false;
    }

    public void setModel(LoadingModel model) {
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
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
        // Taking and clearing the bits under the lock lets a change that arrives during the pass
        // schedule a new pass rather than be dropped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean hasModel = false;
        ObservableField<LoadingState> modelState = null;
        Boolean hidden = this.hidden;
        boolean stateIsLoading = false;
        LoadingModel model = this.model;
        LoadingState state;
        int errorTextVisibility;
        boolean stateIsError;

        if ((dirtyFlags & 0xfL) != 0) {
            hasModel = model != null;
            // hasModel selects bits 0x800 and 0x8000 when a model is present, and 0x400 and 0x4000
            // when it is not; 0x8000 later gates both the LOADING test and the loading-or-error
            // test, so neither is evaluated without a model and both stay false.
            if ((dirtyFlags & 0xfL) != 0) {
                if (hasModel) {
                    dirtyFlags |= 0x800L | 0x8000L;
                } else {
                    dirtyFlags |= 0x400L | 0x4000L;
                }
            }
            // The state is read for state, hidden, model or full changes (mask 0xf).
            if ((dirtyFlags & 0xfL) != 0) {
                if (model != null) {
                    // read model.state
                    modelState = model.state;
                }
                // Re-points the slot-0 listener at the current model.state so that a set() on it
                // marks bit 0x1; with no model the slot is released.
                updateRegistration(0, modelState);
                if (modelState != null) {
                    state = modelState.get();
                } else {
                    state = null;
                }
                stateIsError = state == LoadingState.ERROR;
                if ((dirtyFlags & 0xdL) != 0) {
                    if (stateIsError) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                errorTextVisibility = stateIsError ? View.VISIBLE : View.GONE;
            } else {
                state = null;
                stateIsError = false;
                errorTextVisibility = 0;
            }
        } else {
            state = null;
            stateIsError = false;
            errorTextVisibility = 0;
        }
        if ((dirtyFlags & 0x8800L) != 0) {
            stateIsLoading = state == LoadingState.LOADING;
            if ((dirtyFlags & 0x8000L) != 0) {
                if (stateIsLoading) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
        }
        boolean modelLoading;
        if ((dirtyFlags & 0xfL) != 0) {
            // modelLoading is true only with a model whose state is LOADING; when it is false, bit
            // 0x10000 asks for the hidden value to be consulted below.
            if (hasModel) {
                modelLoading = stateIsLoading;
            } else {
                modelLoading = false;
            }
            if ((dirtyFlags & 0xfL) != 0) {
                if (modelLoading) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        } else {
            modelLoading = false;
        }
        boolean hasHidden;
        // The hidden value is needed when the progress bar falls back to it (0x10000) or the
        // container does (0x100000); both blocks set 0x2000 only for a non-null hidden, which
        // guards the unboxing below.
        if ((dirtyFlags & 0x10000L) != 0) {
            hasHidden = hidden != null;
            if ((dirtyFlags & 0x110000L) != 0) {
                if (hasHidden) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            hasHidden = false;
        }
        boolean loadingOrError;
        if ((dirtyFlags & 0x8000L) != 0) {
            loadingOrError = stateIsError || stateIsLoading;
            if ((dirtyFlags & 0x8000L) != 0) {
                if (loadingOrError) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        } else {
            loadingOrError = false;
        }
        if ((dirtyFlags & 0x100000L) != 0) {
            hasHidden = hidden != null;
            if ((dirtyFlags & 0x110000L) != 0) {
                if (hasHidden) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        }
        Boolean notHidden = (dirtyFlags & 0x2000L) != 0 ? Boolean.valueOf(!hidden.booleanValue()) : null;
        // true when a hidden value is set and it is false
        Boolean shownWhenNotHidden;
        // Non-null whenever 0x10000 or 0x100000 is set, the only cases in which the fallbacks
        // below unbox it; a null hidden yields false, so with a model that is neither LOADING nor
        // ERROR both views are GONE.
        if ((dirtyFlags & 0x110000L) != 0) {
            shownWhenNotHidden = hasHidden ? notHidden.booleanValue() : false;
        } else {
            shownWhenNotHidden = null;
        }
        int progressBarVisibility;
        if ((dirtyFlags & 0xfL) != 0) {
            boolean progressShown;
            // Example: model null and hidden false give modelLoading false, so progressShown falls
            // back to shownWhenNotHidden, which is true; the progress bar is VISIBLE even though
            // the container is forced GONE below.
            if (modelLoading) {
                progressShown = true;
            } else {
                progressShown = shownWhenNotHidden;
            }
            if ((dirtyFlags & 0xfL) != 0) {
                if (progressShown) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            progressBarVisibility = progressShown ? View.VISIBLE : View.GONE;
        } else {
            progressBarVisibility = 0;
        }
        boolean containerShown;
        // With a model, loading or error shows the container; otherwise it follows
        // shownWhenNotHidden.
        if ((dirtyFlags & 0x8000L) != 0) {
            if (loadingOrError) {
                containerShown = true;
            } else {
                containerShown = shownWhenNotHidden;
            }
        } else {
            containerShown = false;
        }
        int containerVisibility;
        if ((dirtyFlags & 0xfL) != 0) {
            // Without a model the container is GONE whatever hidden holds, overriding the value
            // chosen above.
            if (!hasModel) {
                containerShown = false;
            }
            if ((dirtyFlags & 0xfL) != 0) {
                if (containerShown) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            containerVisibility = containerShown ? View.VISIBLE : View.GONE;
        } else {
            containerVisibility = 0;
        }

        // Mask 0xd skips the error text when only hidden changed (bit 0x2), since its visibility
        // depends on the state alone.
        if ((dirtyFlags & 0xdL) != 0) {
            this.errorText.setVisibility(errorTextVisibility);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            this.container.setVisibility(containerVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
        }
    }

    public static CalendarLoadViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other tag throws
        // RuntimeException.
        if (!"layout/calendar_load_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CalendarLoadViewBinding(bindingComponent, view);
    }

}
