package com.ralleria.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

public class TrimmedEmphasisTextView extends EmphasisTextView {
    private CharSequence fullText;
    private BufferType bufferType;

    public TrimmedEmphasisTextView(Context context) {
        super(context);
    }

    public TrimmedEmphasisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrimmedEmphasisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TrimmedEmphasisTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Keeps the untrimmed text and buffer type so a later width trims from the full text, not
        // from an earlier ellipsized copy. The new text is measured again for its own width.
        fullText = text;
        bufferType = type;

        applyEllipsis(getWidth());
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            // If width is known, use normal measure to apply ellipsize
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // If width is unknown, set measure width as desired
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Width is the full text's width capped by the available size, e.g. 250 px of text in
            // 200 px gives 200. The ellipsis then follows in onSizeChanged.
            setMeasuredDimension((int)Math.min(MeasureSpec.getSize(widthMeasureSpec),
                    fullText == null ? 0 : getPaint().measureText(fullText, 0, fullText.length())),
                    getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            applyEllipsis(w);
        }
    }

    private void applyEllipsis(int width) {
        // With no width yet, or with null text, the text is set as given.
        if (width == 0 || fullText == null) {
            super.setText(fullText, bufferType);
        } else {
            // Set text directly to avoid re-entrance this method
            super.setText(TextUtils.ellipsize(fullText, getPaint(), width, TextUtils.TruncateAt.END), bufferType);
        }
    }
}
