/*
 * Binds the footer row of a message search list. A LoadingModel's observable state and a page
 * count decide whether a progress bar or a footer text is shown and what the text says. The state
 * field occupies observable slot 0, so a change to it sets dirty bit 0x1 and triggers a rebind
 * without any setter call. Setters mark 0x2 (page count) and 0x4 (model), 0x8 means a full rebind,
 * and executeBindings snapshots and clears the bits before recomputing.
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
import com.ralleria.ui.bindingadapter.ChatBindingAdapter;
import com.ralleria.ui.bindingadapter.CommonBindingAdapter;
import com.ralleria.ui.model.LoadingModel;

public class CardMsgSearchFooterBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final TextView footerText;
    private final FrameLayout container;
    private final ProgressBar progressBar;
    private int mPageCount;
    private LoadingModel mLoadingModel;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public CardMsgSearchFooterBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one observable slot, used for the model's state field.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.footerText = (TextView) bindings[2];
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 alone suffices, because every mask in executeBindings includes it.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 16:
                // Unboxing means a null page count throws NullPointerException.
                setPageCount(((Integer) variable).intValue());
                return true;
            case 51:
                setLoadingModel((LoadingModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setPageCount(int pageCount) {
        this.mPageCount = pageCount;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    public void setLoadingModel(LoadingModel loadingModel) {
        this.mLoadingModel = loadingModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the state field registered in executeBindings. Returning true tells
                // the base class that a rebind is needed.
                return onStateChanged((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onStateChanged(ObservableField<LoadingState> observableField, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the state dirty; other ids are ignored.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    // Bits above 0x8 record which branch of each conditional expression was taken.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        int pageCount = this.mPageCount;
        ObservableField<LoadingState> stateField = null;
        LoadingState state = null;
        LoadingModel loadingModel = this.mLoadingModel;
        boolean stateIdle;
        int footerTextVisibility;
        if ((0xfL & dirtyFlags) != 0L) {
            if (loadingModel != null) {
                stateField = loadingModel.state;
            }
            // Re-registers slot 0 on each relevant pass. Swapping the model moves the listener to
            // the new model's state field, and a null model or field leaves nothing observed.
            updateRegistration(0, stateField);
            if (stateField != null) {
                state = stateField.get();
            }
            // Visibility depends on the state, the model or a full rebind (0xd), not on the page
            // count. A page-count change alone only re-runs bindLoadMoreState.
            if ((0xdL & dirtyFlags) != 0L) {
                boolean stateNoMore = state == LoadingState.NO_MORE;
                stateIdle = state == LoadingState.IDLE;
                if ((0xdL & dirtyFlags) != 0L) {
                    if (stateNoMore) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                if ((0xdL & dirtyFlags) != 0L) {
                    if (stateIdle) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // The footer text is VISIBLE (0) only for NO_MORE, and GONE (8) otherwise.
                footerTextVisibility = stateNoMore ? 0 : 8;
            } else {
                footerTextVisibility = 0;
                stateIdle = false;
            }
        } else {
            footerTextVisibility = 0;
            state = null;
            stateIdle = false;
        }
        boolean stateLoading;
        if ((0x40L & dirtyFlags) != 0L) {
            // LOADING is checked only when the state was not IDLE.
            stateLoading = state == LoadingState.LOADING;
        } else {
            stateLoading = false;
        }
        int progressBarVisibility;
        if ((0xdL & dirtyFlags) != 0L) {
            if (stateIdle) {
                stateLoading = true;
            }
            if ((0xdL & dirtyFlags) != 0L) {
                if (stateLoading) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            // The progress bar is VISIBLE for IDLE or LOADING and GONE for any other state,
            // including null.
            progressBarVisibility = stateLoading ? 0 : 8;
        } else {
            progressBarVisibility = 0;
        }
        if ((0xdL & dirtyFlags) != 0L) {
            this.progressBar.setVisibility(progressBarVisibility);
            CommonBindingAdapter.setVisibilityAnimated(this.footerText, footerTextVisibility);
        }
        if ((0xfL & dirtyFlags) != 0L) {
            // Receives the page count and the state, which is null when no model or field is set.
            ChatBindingAdapter.bindLoadMoreState(this.footerText, pageCount, state);
        }
    }

    public static CardMsgSearchFooterBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/card_msg_search_footer_0".equals(view.getTag())) {
            return new CardMsgSearchFooterBinding(bindingComponent, view);
        }
        throw new RuntimeException(new StringBuilder().append("view tag isn't correct on view:").append(view.getTag()).toString());
    }
}
