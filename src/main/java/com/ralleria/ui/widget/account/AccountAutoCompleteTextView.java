/*
 * Autocomplete text field that adds a custom error state to its drawable state while hasError is
 * set, so state-list backgrounds can show an error look; setError toggles it.
 */
package com.ralleria.ui.widget.account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.ralleria.R;

public class AccountAutoCompleteTextView extends AutoCompleteTextView {

    private static final int[] ERROR_STATE_SET = { R.attr.state_error };
    private boolean hasError = false;

    public AccountAutoCompleteTextView(Context context) {
        super(context);
    }

    public AccountAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        final int[] drawableState;
        if (hasError) {
            // One extra slot is reserved so the error state can be merged into the array the
            // superclass returns.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, ERROR_STATE_SET);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    public void setError(boolean error) {
        // Refreshing only on an actual change avoids rebuilding drawable state for repeated calls.
        if (hasError != error) {
            hasError = error;
            refreshDrawableState();
        }
    }
}
