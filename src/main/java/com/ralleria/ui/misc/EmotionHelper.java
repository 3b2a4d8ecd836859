package com.ralleria.ui.misc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.ralleria.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat emotions. Text carries an emotion as its code, a name in square brackets such as
 * "[Smile]"; views show the code as the emotion's icon, and places that can show no icon (a
 * notification) show its emoji.
 */
public final class EmotionHelper {

    public static final String[] emotionCodes = {
            "[Smile]", "[Grin]", "[Laugh]", "[Wink]",
            "[Love]", "[Kiss]", "[Cool]", "[Tongue]",
            "[Surprised]", "[Confused]", "[Sad]", "[Cry]",
            "[Angry]", "[Sleepy]", "[Thumbs up]", "[Heart]"
    };

    public static final int[] emotionIcons = {
            R.drawable.emotion_smile, R.drawable.emotion_grin, R.drawable.emotion_laugh, R.drawable.emotion_wink,
            R.drawable.emotion_love, R.drawable.emotion_kiss, R.drawable.emotion_cool, R.drawable.emotion_tongue,
            R.drawable.emotion_surprised, R.drawable.emotion_confused, R.drawable.emotion_sad, R.drawable.emotion_cry,
            R.drawable.emotion_angry, R.drawable.emotion_sleepy, R.drawable.emotion_thumbs_up, R.drawable.emotion_heart
    };

    private static final String[] emotionEmojis = {
            "\uD83D\uDE0A", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE09",
            "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE0E", "\uD83D\uDE1B",
            "\uD83D\uDE2E", "\uD83D\uDE15", "\uD83D\uDE1E", "\uD83D\uDE22",
            "\uD83D\uDE20", "\uD83D\uDE34", "\uD83D\uDC4D", "\u2764"
    };

    /**
     * Any bracketed run; only the ones that are emotion codes are replaced.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    private EmotionHelper() {
    }

    /**
     * A copy of the text, spans kept, with every emotion code drawn as its icon. The code stays in
     * the text under the icon, so the length and the plain text are unchanged. A null text gives
     * an empty one.
     */
    public static CharSequence replaceEmotions(Context context, CharSequence text, int size, int padding) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Matcher matcher = CODE_PATTERN.matcher(builder);
        while (matcher.find()) {
            int index = indexOfCode(matcher.group());
            if (index >= 0) {
                Drawable icon = context.getResources().getDrawable(emotionIcons[index]);
                Drawable drawable = new InsetDrawable(icon, padding, 0, padding, 0);
                drawable.setBounds(0, 0, size + padding * 2, size);
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * The text of a message or draft as an emotion text view shows it.
     */
    public static CharSequence parseEmotions(Context context, CharSequence text, int size, int spacing) {
        return replaceEmotions(context, text, size, spacing);
    }

    /**
     * The text with every emotion code replaced by its emoji, for places that show no icons.
     */
    public static CharSequence parseEmotions(CharSequence text) {
        StringBuilder builder = new StringBuilder();
        Matcher matcher = CODE_PATTERN.matcher(text);
        int last = 0;
        while (matcher.find()) {
            int index = indexOfCode(matcher.group());
            if (index >= 0) {
                builder.append(text, last, matcher.start()).append(emotionEmojis[index]);
                last = matcher.end();
            }
        }
        return builder.append(text, last, text.length());
    }

    private static int indexOfCode(String code) {
        for (int i = 0; i < emotionCodes.length; i++) {
            if (emotionCodes[i].equals(code)) {
                return i;
            }
        }
        return -1;
    }
}
