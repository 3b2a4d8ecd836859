/*
 * Text view built from a prefix and a suffix that shortens only the prefix with an ellipsis, so
 * the suffix stays whole. getText still returns the untrimmed prefix plus suffix.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class TrimmedTextView extends TextView {
    private String combinedText;
    private String prefix;
    private String suffix;

    public TrimmedTextView(Context context) {
        this(context, null);
    }

    public TrimmedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrimmedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getText() {
        // Before setTextParts runs, this returns the text set the normal way; afterwards it
        // returns the joined parts, whatever is drawn.
        if (combinedText == null) {
            return super.getText();
        }
        return combinedText;
    }

    public void setTextParts(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
        // A null part is joined here as the text "null", while ellipsizeToWidth skips trimming
        // when either part is null.
        combinedText = this.prefix + this.suffix;

        // Without a width yet, trimming waits for onSizeChanged.
        if (getWidth() != 0) {
            ellipsizeToWidth(getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            ellipsizeToWidth(w);
        }
    }

    private void ellipsizeToWidth(int width) {
        if (suffix == null || prefix == null) {
            return;
        }
        // Example: at a width of 200 with a suffix 50 wide, the prefix gets 150 pixels. If the
        // prefix is cut, the ellipsized prefix plus suffix is shown; otherwise both full parts are
        // shown.
        float suffixWidth = Layout.getDesiredWidth(suffix, getPaint());
        float prefixWidth = width - suffixWidth;

        CharSequence ellipsizedText = TextUtils.ellipsize(prefix, getPaint(), prefixWidth, TextUtils.TruncateAt.END);
        if (ellipsizedText.length() < prefix.length()) {
            setText(ellipsizedText + suffix);
        } else {
            setText(prefix + suffix);
        }
        requestLayout();
        invalidate();

    }
}
