/*
 * Spinner that can show an error look through a custom drawable state and that tracks whether its
 * dropdown is open. setError adds state_error to the drawable state, so a state-aware background
 * can react to it. performClick marks the popup open and tells the OnSpinnerEventsListener. When
 * the spinner's window regains focus while the popup is marked open, the popup is treated as
 * closed and the listener is told false.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

import com.ralleria.R;

public class SignUpAccountSpinner extends AppCompatSpinner {
    private static final int[] ERROR_STATE_SET = {
            R.attr.state_error};

    private boolean error = false;

    public SignUpAccountSpinner(Context context) {
        super(context);
    }

    public SignUpAccountSpinner(Context context, int mode) {
        super(context, mode);
    }

    public SignUpAccountSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignUpAccountSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SignUpAccountSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        if (error) {
            // If we have an error to propagate, add the error state
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, ERROR_STATE_SET);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    /**
     * Refreshes only on a real change, which runs onCreateDrawableState again.
     */
    public void setError(boolean error) {
        if (this.error != error) {
            this.error = error;
            refreshDrawableState();
        }
    }


    private boolean popupShowing = false;

    @Override
    public boolean performClick() {
        popupShowing = true;

        if (spinnerEventsListener != null)
            spinnerEventsListener.onPopupStateChanged(true);

        return super.performClick();
    }

    public interface OnSpinnerEventsListener {
        void onPopupStateChanged(boolean isOpening);
    }

    private OnSpinnerEventsListener spinnerEventsListener;

    public void setSpinnerEventsListener(OnSpinnerEventsListener listener) {
        spinnerEventsListener = listener;
    }

    /**
     * Public, so callers can also report a close; whenever a listener is set it is told false,
     * even if the popup was not marked open.
     */
    public void onPopupClosed() {
        popupShowing = false;

        if (spinnerEventsListener != null)
            spinnerEventsListener.onPopupStateChanged(false);
    }

    public boolean isPopupShowing() {
        return popupShowing;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // if popup is showing and has window focus
        if (isPopupShowing() && hasWindowFocus) {
            // closing popup
            onPopupClosed();
        }
    }
}
