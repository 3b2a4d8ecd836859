/*
 * An EmotionTextView whose links respond to taps. Each constructor sets FixedLinkMovementMethod
 * right after the superclass constructor runs.
 */
package com.ralleria.ui.widget.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.ralleria.ui.misc.FixedLinkMovementMethod;
import com.ralleria.ui.widget.EmotionTextView;

public class LinkEmotionTextView extends EmotionTextView {
    public LinkEmotionTextView(Context context) {
        super(context);
        // Taps on link spans depend on the movement method. The same call is repeated in every
        // constructor so that no path skips it.
        setMovementMethod(FixedLinkMovementMethod.getInstance());
    }

    public LinkEmotionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(FixedLinkMovementMethod.getInstance());
    }

    public LinkEmotionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(FixedLinkMovementMethod.getInstance());
    }

    public LinkEmotionTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setMovementMethod(FixedLinkMovementMethod.getInstance());
    }
}
