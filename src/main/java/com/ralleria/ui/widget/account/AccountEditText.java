/*
 * Edit text whose drawable state carries an extra error state while hasError is set, letting
 * state-list drawables style it as invalid.
 */
package com.ralleria.ui.widget.account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ralleria.R;

public class AccountEditText extends EditText {

    private static final int[] ERROR_STATE_SET = { R.attr.state_error };
    /**
     * Starts false, so the error state is absent until setError(true).
     */
    private boolean hasError = false;

    public AccountEditText(Context context) {
        super(context);
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        final int[] drawableState;
        if (hasError) {
            // extraSpace + 1 leaves room for the single error state merged in next.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, ERROR_STATE_SET);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    public void setError(boolean error) {
        // Drawable state is recomputed only when the flag actually flips.
        if (hasError != error) {
            hasError = error;
            refreshDrawableState();
        }
    }
}
