/*
 * Binds the footer row of a mail list from a hasMore flag and a LoadingModel whose state is an
 * ObservableField<LoadingState>. Setters mark bits 0x2 and 0x4, invalidateAll sets 0x8, and a
 * change of the watched state field sets 0x1 through onFieldChange. executeBindings re-registers
 * the listener on the current model's state, then picks the progress bar visibility, the status
 * text and its visibility from that state and hasMore. Only the state field is watched: replacing
 * the model needs setLoadingModel, and the listener moves at the next pass.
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

import com.ralleria.R;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.bindingadapter.CommonBindingAdapter;
import com.ralleria.ui.model.LoadingModel;

public class CardMailFooterBinding extends ViewDataBinding {
    private final static IncludedLayouts includes = null;
    private final static SparseIntArray sViewsWithIds = null;
    private final FrameLayout container;
    private final ProgressBar progressBar;
    public final TextView statusText;
    private Boolean mHasMore;
    private LoadingModel mLoadingModel;
    private long mDirtyFlags = -1L;
    public CardMailFooterBinding(DataBindingComponent bindingComponent, View root) {
        // Local field count 1: slot 0 holds the listener on the loading model's state field.
        super(bindingComponent, root, 1);
        // Three slots, all filled from binding tags; there are no id lookups.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.statusText = (TextView) bindings[2];
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 alone suffices because every variable mask in executeBindings contains it.
            mDirtyFlags = 0x8L;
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
        switch(variableId) {
            case 48 :
                setHasMore((Boolean) variable);
                return true;
            case 51 :
                setLoadingModel((LoadingModel) variable);
                return true;
        }
        return false;
    }

    public void setHasMore(Boolean HasMore) {
        this.mHasMore = HasMore;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public void setLoadingModel(LoadingModel LoadingModel) {
        this.mLoadingModel = LoadingModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, so other slots report no change.
        switch (localFieldId) {
            case 0 :
                return onLoadingStateChanged((ObservableField<LoadingState>) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingStateChanged(ObservableField<LoadingState> LoadingStateModelState, int fieldId) {
        // Field id 0 is the whole-object change an ObservableField reports when set() is called;
        // other field ids are ignored.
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
            // Copy and clear under the lock so a state change or setter during this pass is kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isError = false;
        ObservableField<LoadingState> loadingModelState = null;
        final Boolean hasMore = mHasMore;
        final LoadingModel loadingModel = mLoadingModel;
        boolean isNoMore;
        int progressBarVisibility;
        String statusTextText;

        // A null model or null state gives loadingState null, which is neither ERROR, NO_MORE nor
        // LOADING, so the progress bar and status text both end up GONE.
        if ((dirtyFlags & 0xfL) != 0) {
            if (loadingModel != null) {
                loadingModelState = loadingModel.state;
            }
            // Moves the slot-0 listener to the current state field, dropping the one on a replaced
            // model; a null field leaves nothing registered.
            updateRegistration(0, loadingModelState);
            LoadingState loadingState;
            if (loadingModelState != null) {
                loadingState = loadingModelState.get();
            } else {
                loadingState = null;
            }
            // ERROR later forces the status text VISIBLE whatever hasMore is.
            isError = loadingState == LoadingState.ERROR;
            if ((dirtyFlags & 0xfL) != 0) {
                if (isError) {
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                }
            }
            // Mask 0xf includes hasMore (0x2) so the end text's visibility follows it. The progress
            // bar and status text are set only on a state, model or full-rebind change.
            if ((dirtyFlags & 0xfL) != 0) {
                isNoMore = loadingState == LoadingState.NO_MORE;
                final boolean isLoading = loadingState == LoadingState.LOADING;
                if ((dirtyFlags & 0xdL) != 0) {
                    if (isNoMore) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x1000L) != 0) {
                    if (isNoMore) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (isLoading) {
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // Every state except NO_MORE gets the error string, including LOADING and null;
                // visibility decides whether it is seen.
                statusTextText = isNoMore ? getRoot().getResources().getString(R.string.end) : getRoot().getResources().getString(R.string.error);
                progressBarVisibility = isLoading ? View.VISIBLE : View.GONE;
            } else {
                isNoMore = false;
                progressBarVisibility = 0;
                statusTextText = null;
            }
        } else {
            isNoMore = false;
            progressBarVisibility = 0;
            statusTextText = null;
        }
        // Unboxes hasMore only when the state is NO_MORE and not ERROR (bit 0x200); otherwise
        // notHasMore stays null and is not read.
        final Boolean notHasMore = (dirtyFlags & 0x200L) != 0 ? Boolean.valueOf(!hasMore.booleanValue()) : null;
        int statusTextVisibility;
        // Example: NO_MORE with hasMore false gives VISIBLE; NO_MORE with hasMore true, or
        // LOADING, gives GONE.
        if ((dirtyFlags & 0x1000L) != 0) {
            // The end text is only shown once nothing more can be loaded.
            final Boolean showEnd = isNoMore ? notHasMore.booleanValue() : false;
            if ((dirtyFlags & 0x1000L) != 0) {
                if (showEnd) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }
            if (showEnd != null) {
                statusTextVisibility = showEnd.booleanValue() ? View.VISIBLE : View.GONE;
            } else {
                statusTextVisibility = 0;
            }
        } else {
            statusTextVisibility = 0;
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // ERROR overrides the earlier result with VISIBLE; the else value is a placeholder,
            // since the setter below uses the same mask.
            if (isError) {
                statusTextVisibility = View.VISIBLE;
            }
        } else {
            statusTextVisibility = 0;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
            this.statusText.setText(statusTextText);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Runs on any dirty bit, so a hasMore change alone can show or hide the text through
            // CommonBindingAdapter.setVisibilityAnimated.
            CommonBindingAdapter.setVisibilityAnimated(this.statusText, statusTextVisibility);
        }
    }

    public static CardMailFooterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag equals this layout's key string; any other tag, including
        // null, throws.
        if (!"layout/card_mail_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailFooterBinding(bindingComponent, view);
    }
}
