/*
 * Text view for emotion text that keeps the full text and shows it cut to the view's width with an
 * ending ellipsis. The cut is redone when new text arrives while the width is known, and whenever
 * the width changes.
 */
package com.ralleria.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ralleria.ui.misc.EmotionHelper;

/**
 * Text view that ellipsizes emotion text to its width.
 */
public class TrimmedEmotionTextView extends EmotionTextView {

    /**
     * Untrimmed text from the last setEmotionText call; every trim starts from it rather than from
     * the text on screen.
     */
    private CharSequence fullText = "";

    public TrimmedEmotionTextView(Context context) {
        super(context);
    }

    public TrimmedEmotionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrimmedEmotionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TrimmedEmotionTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setEmotionText(CharSequence text) {
        // Until the view has a width, the text is only stored, and onSizeChanged does the first
        // trim.
        fullText = text;

        if (getWidth() != 0) {
            ellipsizeText(getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            ellipsizeText(w);
        }
    }

    private void ellipsizeText(int width) {

        // Measures the text after EmotionHelper.replaceEmotions has run with the inherited size
        // and spacing, trims it with the view's paint, then runs the replacement again on the
        // trimmed result before showing it.
        CharSequence trimmedText = TextUtils.ellipsize(
                EmotionHelper.replaceEmotions(getContext(), fullText, emotionSize, emotionSpacing),
                getPaint(), width, TextUtils.TruncateAt.END);

        setText(EmotionHelper.replaceEmotions(getContext(), trimmedText, emotionSize, emotionSpacing));
    }
}
