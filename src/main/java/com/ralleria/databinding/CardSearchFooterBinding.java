/*
 * Drives a loading footer in which a progress bar and a status text follow the LoadingState held
 * in LoadingModel.state, and the enabled flag decides whether the no-more text shows. Setters mark
 * 0x4 for the model and 0x2 for enabled, a change to the watched state field marks 0x1, and
 * invalidateAll marks 0x8. executeBindings takes those bits, reads the state once, and records
 * which branch each derived value took in higher bits of its local copy (0x10 to 0x2000), which
 * later steps test. Progress and text depend only on state, while text visibility also needs
 * enabled.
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

public class CardSearchFooterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    
    // views
    private final FrameLayout frameLayout;
    private final ProgressBar progressBar;
    public final TextView textView;
    
    // variables
    private LoadingModel loadingModel;
    private Boolean enabled;

    // bit mask of the variables, fields and derived values changed since the last binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CardSearchFooterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Index 0 is the root, 1 the ProgressBar and 2 the TextView, all found by their binding
        // tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.textView = (TextView) bindings[2];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
            // Ids 51 and 48 are the only variables of this layout; any other id returns false.
            case 51 :
                setLoadingModel((LoadingModel) variable);
                break;
            case 48 :
                setEnabled((Boolean) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setLoadingModel(LoadingModel loadingModel) {
        this.loadingModel = loadingModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingModelState((ObservableField<LoadingState>) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, the id ObservableField.set sends, marks the state dirty; returning true
     * lets a rebind follow.
     */
    private boolean onChangeLoadingModelState(ObservableField<LoadingState> LoadingModelState, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean stateIsError = false;
        ObservableField<LoadingState> loadingModelState = null;
        java.lang.Boolean enabled = this.enabled;
        LoadingModel loadingModel = this.loadingModel;
        int progressBarVisibility = 0;
        boolean stateIsNoMore = false;
        java.lang.String textViewText = null;

        if ((dirtyFlags & 0xfL) != 0) {



                if (loadingModel != null) {
                    // read loadingModel.state
                    loadingModelState = loadingModel.state;
                }
                // Swapping the model moves the slot 0 listener to the new state field, and a null
                // model drops it.
                updateRegistration(0, loadingModelState);

                LoadingState state = null;
                if (loadingModelState != null) {
                    // read loadingModel.state.get()
                    state = loadingModelState.get();
                }

                // A null model or null state matches no listed state, so error, no-more and
                // loading all come out false: the text gets the error string and both views end up
                // GONE.
                stateIsError = state == LoadingState.ERROR;
                if((dirtyFlags & 0xfL) != 0) {
                    if(stateIsError) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            // Bit 0x1000 marks the non-error branch, the only branch where the
                            // enabled-dependent visibility is worked out below.
                            dirtyFlags |= 0x1000L;
                    }
                }
                // 0xf includes the enabled bit 0x2, so a change to enabled alone still recomputes
                // which branch the text visibility takes.
                if ((dirtyFlags & 0xfL) != 0) {
                    stateIsNoMore = state == LoadingState.NO_MORE;
                    boolean stateIsLoading = state == LoadingState.LOADING;
                    if((dirtyFlags & 0x1000L) != 0) {
                        if(stateIsNoMore) {
                                // Bit 0x80 marks NO_MORE outside the error branch, the one case
                                // that reads enabled.
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(stateIsNoMore) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(stateIsLoading) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }

                    // NO_MORE picks the load-more string. Every other state, LOADING included,
                    // sets the error string, which stays hidden unless the visibility below shows
                    // it.
                    textViewText = stateIsNoMore ? getRoot().getResources().getString(R.string.general_load_more)
                            : getRoot().getResources().getString(R.string.error);
                    progressBarVisibility = stateIsLoading ? android.view.View.VISIBLE : android.view.View.GONE;
                }
        }

        java.lang.Boolean notEnabled = null;
        // enabled is unboxed only on this path, so it must be non-null whenever the state is
        // NO_MORE.
        if ((dirtyFlags & 0x80L) != 0) {
            // read !enabled
            notEnabled = !enabled.booleanValue();
        }
        int textViewVisibility = 0;
        if ((dirtyFlags & 0x1000L) != 0) {
            // Example: NO_MORE with enabled false gives true and VISIBLE; with enabled true the
            // text is GONE.
            boolean noMoreAndNotEnabled = stateIsNoMore ? notEnabled.booleanValue() : false;
            if((dirtyFlags & 0x1000L) != 0) {
                if(noMoreAndNotEnabled) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            textViewVisibility = noMoreAndNotEnabled ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // an error always shows the text
            if (stateIsError) {
                // ERROR skipped the non-error block, so enabled never affects the text visibility
                // in that state.
                textViewVisibility = android.view.View.VISIBLE;
            }
        } else {
            textViewVisibility = 0;
        }

        // Mask 0xd leaves out enabled's bit 0x2 because text and progress depend only on state, so
        // setEnabled alone skips these two calls.
        if ((dirtyFlags & 0xdL) != 0) {

            this.progressBar.setVisibility(progressBarVisibility);
            this.textView.setText(textViewText);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Visibility goes through CommonBindingAdapter.setVisibilityAnimated instead of a
            // plain setVisibility, and it reruns on any bit, including an enabled-only change.
            CommonBindingAdapter.setVisibilityAnimated(this.textView, textViewVisibility);
        }
    }
    public static CardSearchFooterBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws.
        if (!"layout/card_search_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardSearchFooterBinding(bindingComponent, view);
    }
}
