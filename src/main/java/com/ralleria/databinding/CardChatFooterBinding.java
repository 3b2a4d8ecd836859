/*
 * Binds a list footer that shows a progress bar, an error view or an end-of-list text according to
 * the LoadingState in a LoadingModel's observable state field, plus a footer string. Setters mark
 * dirty bits and request a rebind. The state field is also observed, so a change to it reaches
 * onFieldChange, marks bit 0x1 and triggers a rebind without any setter being called.
 * executeBindings registers that observation against the current model's field, reads the state
 * once and derives all three visibilities from it.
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

public class CardChatFooterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView errorView;
    public final TextView footerView;
    private final FrameLayout mboundView0;
    private final ProgressBar mboundView1;
    private String mFooterText;
    private LoadingModel mLoadingModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    public CardChatFooterBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument reserves one observable slot; slot 0 holds loadingModel.state.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.errorView = (TextView) bindings[3];
        this.errorView.setTag(null);
        this.footerView = (TextView) bindings[2];
        this.footerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 rebinds everything; 0x1 is a state change, 0x2 the footer text and 0x4 a new
            // LoadingModel. Mask 0xd therefore covers the state-driven views and 0xa the text.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 51 and 66 route to the two setters; any other id returns false.
        switch (variableId) {
            case 51:
                setLoadingModel(((LoadingModel) variable));
                return true;
            case 66:
                setFooterText(((String) variable));
                return true;
            default:
        }

        return false;
    }

    public void setFooterText(String FooterText) {
        this.mFooterText = FooterText;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public void setLoadingModel(LoadingModel LoadingModel) {
        // Replacing the model only marks 0x4; observation moves to the new model's state field
        // during the next executeBindings through updateRegistration.
        this.mLoadingModel = LoadingModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; returning true lets the base class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onLoadingStateChanged((ObservableField<LoadingState>) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingStateChanged(ObservableField<LoadingState> LoadingStateObservableField, int fieldId) {
        // Only field id 0 marks the state bit; any other id is ignored and causes no rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ObservableField<LoadingState> LoadingStateObservableField = null;
        String footerText1 = mFooterText;
        LoadingModel loadingModel = mLoadingModel;
        LoadingState loadingModelStateGet = null;
        boolean loadingModelStateGetLoadingStateIDLE1 = false;
        boolean loadingModelStateGetLoadingStateLOADING = false;
        int loadingModelStateGetLoadingStateERRORViewVISIBLEViewINVISIBLE = 0;
        int loadingModelStateGetLoadingStateNOMOREViewVISIBLEViewINVISIBLE = 0;
        int loadingModelStateGetLoadingStateLOADINGViewVISIBLEViewINVISIBLE = 0;

        // Entered for a new model, a state change or a full invalidation; a text-only change (0x2)
        // skips the whole state computation.
        if ((dirtyFlags & 0xdL) != 0) {

            if (loadingModel != null) {
                // read loadingModel.state
                LoadingStateObservableField = loadingModel.state;
            }
            // Called even when the model or its field is null, so observation always follows the
            // current model; a null field drops the previous registration.
            updateRegistration(0, LoadingStateObservableField);

            // A null model or field leaves the state null, which matches none of the comparisons,
            // so all three views end up INVISIBLE.
            if (LoadingStateObservableField != null) {
                // read loadingModel.state.get()
                loadingModelStateGet = LoadingStateObservableField.get();
            }

            // read loadingModel.state.get() == LoadingState.ERROR
            boolean loadingModelStateGetLoadingStateERROR = loadingModelStateGet == LoadingState.ERROR;
            // read loadingModel.state.get() == LoadingState.NO_MORE
            boolean loadingModelStateGetLoadingStateNOMORE1 = loadingModelStateGet == LoadingState.NO_MORE;
            // read loadingModel.state.get() == LoadingState.IDLE
            loadingModelStateGetLoadingStateIDLE1 = loadingModelStateGet == LoadingState.IDLE;
            if ((dirtyFlags & 0xdL) != 0) {
                if (loadingModelStateGetLoadingStateERROR) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (loadingModelStateGetLoadingStateNOMORE1) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (loadingModelStateGetLoadingStateIDLE1) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // INVISIBLE rather than GONE keeps each hidden view's space in the layout.
            loadingModelStateGetLoadingStateERRORViewVISIBLEViewINVISIBLE = loadingModelStateGetLoadingStateERROR ? View.VISIBLE : View.INVISIBLE;
            loadingModelStateGetLoadingStateNOMOREViewVISIBLEViewINVISIBLE = loadingModelStateGetLoadingStateNOMORE1 ? View.VISIBLE : View.INVISIBLE;
        }
        // Bit 0x40 is set above only when the state is not IDLE, so the LOADING comparison runs
        // only when IDLE has not already decided. Example: IDLE sets 0x80, skips this and shows
        // the bar; LOADING sets 0x40, compares true and also shows the bar.
        if ((dirtyFlags & 0x40L) != 0) {
            // read loadingModel.state.get() == LoadingState.LOADING
            loadingModelStateGetLoadingStateLOADING = loadingModelStateGet == LoadingState.LOADING;
        }
        // IDLE short-circuits to true, otherwise the LOADING result decides, so ERROR and NO_MORE
        // hide the progress bar.
        if ((dirtyFlags & 0xdL) != 0) {
            // the progress bar shows while idle or loading
            boolean loadingModelStateGetLoadingStateIDLEOrLOADING = loadingModelStateGetLoadingStateIDLE1 ? true : loadingModelStateGetLoadingStateLOADING;
            if ((dirtyFlags & 0xdL) != 0) {
                if (loadingModelStateGetLoadingStateIDLEOrLOADING) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            loadingModelStateGetLoadingStateLOADINGViewVISIBLEViewINVISIBLE = loadingModelStateGetLoadingStateIDLEOrLOADING ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: ERROR gives progress bar INVISIBLE, errorView VISIBLE, footerView
            // INVISIBLE; NO_MORE swaps the two text views.
            this.mboundView1.setVisibility(loadingModelStateGetLoadingStateLOADINGViewVISIBLEViewINVISIBLE);
            this.errorView.setVisibility(loadingModelStateGetLoadingStateERRORViewVISIBLEViewINVISIBLE);
            this.footerView.setVisibility(loadingModelStateGetLoadingStateNOMOREViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The text is set apart from visibility, so footerView can hold its text while hidden.
            this.footerView.setText(footerText1);
        }
    }

    public static CardChatFooterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/card_chat_footer_0" is accepted; anything else throws
        // RuntimeException.
        if (!"layout/card_chat_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardChatFooterBinding(bindingComponent, view);
    }
}
