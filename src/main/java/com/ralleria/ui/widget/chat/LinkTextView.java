/*
 * A plain TextView with tappable links. Every constructor installs the shared
 * FixedLinkMovementMethod instance after construction.
 */
package com.ralleria.ui.widget.chat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralleria.ui.misc.FixedLinkMovementMethod;

public class LinkTextView extends TextView {
    public LinkTextView(Context context) {
        super(context);
        setMovementMethod(FixedLinkMovementMethod.getInstance());
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(FixedLinkMovementMethod.getInstance());
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(FixedLinkMovementMethod.getInstance());
    }

    /**
     * The four-argument TextView constructor exists only from Lollipop onward, so this path must
     * not be used on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setMovementMethod(FixedLinkMovementMethod.getInstance());
    }
}
