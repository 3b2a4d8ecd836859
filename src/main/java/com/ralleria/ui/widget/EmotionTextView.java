/*
 * TextView that passes its text through EmotionHelper.parseEmotions, along with an emotion size
 * and spacing read from XML attributes. When that size is larger than the text size, it widens the
 * line spacing and the vertical padding.
 */
package com.ralleria.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.ui.misc.EmotionHelper;

public class EmotionTextView extends TextView {

    protected int emotionSize;

    protected int emotionSpacing;

    public EmotionTextView(final Context context) {
        super(context);
        initAttributes(context, null);
    }

    public EmotionTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public EmotionTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public EmotionTextView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {
        // Without attributes, as from the one-argument constructor, emotionSize and emotionSpacing
        // stay 0 and no spacing is added.
        if (attrs != null) {
            final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EmotionTextView);
            emotionSize = attributes.getDimensionPixelSize(1, (int) getTextSize());
            emotionSpacing = attributes.getDimensionPixelSize(2, 0);
            final CharSequence emotionHtml = attributes.getText(0);
            if (!TextUtils.isEmpty(emotionHtml)) {
                setEmotionText(emotionHtml);
            }
            attributes.recycle();

            // Half of emotionSize's excess over the text size, never negative, goes to line
            // spacing and to the top and bottom padding. Example: a 40px text size and a 60px
            // emotionSize give 10px each; the padding is truncated to int.
            final float lineSpacingExtra = Math.max(0, (emotionSize - getTextSize()) / 2);
            setLineSpacing(lineSpacingExtra, 1.0f);
            setPadding(getPaddingLeft(),
                    (int) (getPaddingTop() + lineSpacingExtra),
                    getPaddingRight(),
                    (int) (lineSpacingExtra + getPaddingBottom()));
        }
    }

    public void setEmotionText(final CharSequence html) {
        setText(EmotionHelper.parseEmotions(getContext(), html, emotionSize, emotionSpacing));
    }
}
