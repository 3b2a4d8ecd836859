/*
 * TextView that colours every case-insensitive occurrence of a literal string in its text.
 * applyHighlight rebuilds the spans from the plain text whenever the text, the target string or
 * the colour changes, so the setters may be called in any order.
 */
package com.ralleria.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralleria.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmphasisTextView extends TextView {

    private String textToHighlight;
    private int highlightColor;

    public EmphasisTextView(Context context) {
        super(context);
        init(context);
    }

    public EmphasisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmphasisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public EmphasisTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The int overload treats its argument as a colour resource id and resolves it.
        setTextHighlightColor(R.color.colorPrimaryDark);
    }

    public void setTextHighlightColor(final String currentColor) {
        this.highlightColor = Color.parseColor(currentColor);
        applyHighlight();
    }

    public void setTextHighlightColor(int colorId) {
        this.highlightColor = getResources().getColor(colorId);
        applyHighlight();
    }

    public void setTextToHighlight(final String textToHighlight) {
        this.textToHighlight = textToHighlight;
        applyHighlight();
    }

    public void applyHighlight() {
        // A colour of 0, an empty target or empty text turns highlighting off; the text is then
        // left as it is, including spans from an earlier call.
        if (!TextUtils.isEmpty(textToHighlight) && highlightColor != 0 && !TextUtils.isEmpty(getText()) && !textToHighlight.isEmpty()) {
            String tvt = getText().toString();

            // Built from toString(), so any spans already in the text are dropped.
            Spannable spannableText = new SpannableString(tvt);

            // Pattern.quote makes the target match literally: "a.b" matches "A.B" but not "axb".
            Pattern pattern = Pattern.compile(Pattern.quote(textToHighlight), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(tvt);
            while (matcher.find()) {
                spannableText.setSpan(new ForegroundColorSpan(highlightColor), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Calling super.setText avoids re-entering the override below, which would run
            // applyHighlight again.
            super.setText(spannableText, BufferType.NORMAL);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        applyHighlight();
    }

    public static void setTextToHighlight(EmphasisTextView view, String text) {
        view.setTextToHighlight(text);
    }

    public static void setTextToHighlight2(EmphasisTextView view, String text) {
        setTextToHighlight(view, text);
    }
}
