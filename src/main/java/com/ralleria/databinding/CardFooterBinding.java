/*
 * Shows a footer's progress bar and message text according to the LoadingState inside a
 * LoadingModel. The state is an ObservableField that this binding listens to. Bit 1 marks a state
 * change reported through onFieldChange, bit 2 a new model from setLoadingModel, and bit 4
 * invalidateAll; any of them reruns all the view updates. IDLE or LOADING show the progress bar,
 * NO_MORE or ERROR show a message, and a null model or state hides both.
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

public class CardFooterBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout root;
    private final ProgressBar progressBar;
    public final TextView messageText;

    private LoadingModel loadingModel;

    private long dirtyFlags = -1L;

    public CardFooterBinding(DataBindingComponent component, View view) {
        // The last argument reserves one observed-field slot, slot 0, which is used for the
        // model's state field.
        super(component, view, 1);
        Object[] components = mapBindings(component, view, 3, sIncludes, sViewsWithIds);
        this.root = (FrameLayout) components[0];
        this.root.setTag(null);
        this.progressBar = (ProgressBar) components[1];
        this.progressBar.setTag(null);
        this.messageText = (TextView) components[2];
        this.messageText.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is inside mask 0x7, so the first pass updates every view.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean set = true;
        switch (variableId) {
            case 51:
                setLoadingModel((LoadingModel) variable);
                break;
            default:
                set = false;
        }
        return set;
    }

    public void setLoadingModel(LoadingModel loadingModel) {
        this.loadingModel = loadingModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean invalidated;
        switch (localFieldId) {
            case 0:
                // Slot 0 is the state field registered in executeBindings; other slots are not in
                // use.
                invalidated = onStateChanged((ObservableField<LoadingState>) object, fieldId);
                break;
            default:
                invalidated = false;
        }
        return invalidated;
    }

    private boolean onStateChanged(ObservableField<LoadingState> componentProperty, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                    // Returning true tells the base class to schedule a rebind for the state
                    // change.
                    return true;
                }
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // load data
        int progressVisibility = 0;
        boolean stateIdle = false;
        boolean stateLoading = false;
        LoadingState loadingState = null;
        int messageVisibility = 0;
        String messageTextValue = null;
        boolean stateNoMore = false;
        boolean stateError = false;
        LoadingModel loadingModel = this.loadingModel;

        // dirty handling
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model yields a null field, and registering null drops the listener on any
            // field watched before.
            ObservableField<LoadingState> state = loadingModel != null ? loadingModel.state : null;
            updateRegistration(0, state);
            loadingState = state != null ? state.get() : null;

            stateError = loadingState == LoadingState.ERROR;
            stateNoMore = loadingState == LoadingState.NO_MORE;
            stateIdle = loadingState == LoadingState.IDLE;
            if ((dirtyFlags & 0x7L) != 0) {
                if (stateError) dirtyFlags |= 0x10L;
                else dirtyFlags |= 0x8L;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (stateNoMore) dirtyFlags |= 0x40L;
                else dirtyFlags |= 0x20L;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (stateIdle) dirtyFlags |= 0x400L;
                else dirtyFlags |= 0x200L;
            }

            // The text is chosen even when the message is hidden; any state other than NO_MORE,
            // including null, gives the error string.
            if (stateNoMore) {
                messageTextValue = root.getResources().getString(R.string.end);
            } else {
                messageTextValue = root.getResources().getString(R.string.error);
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // the message shows for both the end of the list and an error
            boolean messageShown = stateNoMore || stateError;
            // Example: NO_MORE shows the end string and ERROR shows the error string; IDLE,
            // LOADING or null hide the message with GONE.
            messageVisibility = messageShown ? View.VISIBLE : View.GONE;

            if ((dirtyFlags & 0x7L) != 0) {
                if (messageShown) dirtyFlags |= 0x100L;
                else dirtyFlags |= 0x80L;
            }
        }

        if ((dirtyFlags & 0x200L) != 0) {
            // Bit 0x200 is set above only when the state is not IDLE, so LOADING is tested only
            // when IDLE has not already shown the progress bar.
            stateLoading = loadingState == LoadingState.LOADING;
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // Example: IDLE or LOADING make the progress bar VISIBLE; NO_MORE, ERROR or a null
            // state make it GONE.
            boolean progressShown = stateIdle || stateLoading;
            progressVisibility = progressShown ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x7L) != 0) {
                if (progressShown) dirtyFlags |= 0x1000L;
                else dirtyFlags |= 0x800L;
            }
        }

        // update view
        if ((dirtyFlags & 0x7L) != 0) {
            this.progressBar.setVisibility(progressVisibility);
            this.messageText.setText(messageTextValue);
            // The message's visibility goes through an animated adapter, while the progress bar's
            // is set directly.
            CommonBindingAdapter.setVisibilityAnimated(this.messageText, messageVisibility);
        }
    }

    public static CardFooterBinding bind(View view, DataBindingComponent component) {
        // Refuses to build the binding unless the root tag matches this layout's tag.
        if (!"layout/card_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardFooterBinding(component, view);
    }
}
