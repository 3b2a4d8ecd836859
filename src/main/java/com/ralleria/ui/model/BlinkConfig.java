/*
 * Pairs a normal and a highlight color with a bubble drawable for incoming and outgoing text
 * messages, and blends between the two colors by fraction for a blink effect.
 */
package com.ralleria.ui.model;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ralleria.R;
import com.ralleria.application.RalleRia;

public enum BlinkConfig {
    TEXT_IN(R.color.bg_text_msg_in_normal, R.color.bg_text_msg_highlight, R.drawable.chatpop_other),
    TEXT_OUT(R.color.bg_text_msg_out_normal, R.color.bg_text_msg_highlight, R.drawable.chatpop_me);

    private static final ArgbEvaluator ARGB_EVALUATOR = new ArgbEvaluator();

    private final int background;
    private final int startColor;
    private final int endColor;

    BlinkConfig(int startColorRes,
                int endColorRes,
                int backgroundRes) {
        this.background = backgroundRes;
        // Colors are resolved once, when the enum class is initialized, through the application
        // context. That context must exist by then, and later resource changes are not picked up.
        startColor = RalleRia.getContext().getResources().getColor(startColorRes);
        endColor = RalleRia.getContext().getResources().getColor(endColorRes);
    }

    public Drawable getDrawable(Context context) {
        return context.getResources().getDrawable(background);
    }

    public int getColor(float fraction) {
        // A fraction of 0 gives the normal color and 1 gives the highlight. ArgbEvaluator
        // interpolates each channel, so 0.5 lands halfway between them.
        return (Integer) ARGB_EVALUATOR.evaluate(fraction, startColor, endColor);
    }

}
