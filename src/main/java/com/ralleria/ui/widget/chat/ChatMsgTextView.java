/*
 * A chat message text view that turns URLs into underlined, tappable links before passing the text
 * to its emotion-rendering parent. setEmotionText runs every string through buildLinkSpans, which
 * matches UrlHelper.URL_PATTERN and attaches one LinkSpan per kept match. Tapping a span passes
 * its URL to SystemUtil.openUrl. The span color comes from linkColor, which ButterKnife.bind fills
 * in at the end of each constructor.
 */
package com.ralleria.ui.widget.chat;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.chat.UrlHelper;
import com.ralleria.utils.SystemUtil;

import java.util.regex.Matcher;

public class ChatMsgTextView extends LinkEmotionTextView {

    @BindColor(R.color.color_msg_highlight)
    int linkColor;

    public ChatMsgTextView(Context context) {
        super(context);
        // linkColor stays 0 until this runs, so any spans built before it would use color 0.
        ButterKnife.bind(this);
    }

    public ChatMsgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);
    }

    public ChatMsgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this);
    }

    public ChatMsgTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ButterKnife.bind(this);
    }

    @Override
    public void setEmotionText(CharSequence text) {
        super.setEmotionText(buildLinkSpans(text, linkColor));
    }

    private static SpannableString buildLinkSpans(CharSequence rawText, int color) {
        // Spans are placed on a copy while the matcher still scans rawText, so match offsets are
        // valid for both.
        SpannableString text = new SpannableString(rawText);
        Matcher matcher = UrlHelper.URL_PATTERN.matcher(rawText);

        // Identify and create LinkSpan for URLs
        while (matcher.find()) {
            // Skip matches directly preceded by '@'
            if (matcher.start() > 0 && rawText.charAt(matcher.start() - 1) == '@') {
                continue;
            }
            // The exclusive-exclusive flags keep characters typed at either edge of the match out
            // of the link.
            text.setSpan(new LinkSpan(matcher.group(), color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return text;
    }

    public static class LinkSpan extends ClickableSpan {

        private final String url;
        private int color;

        public LinkSpan(String url, int color) {
            this.url = url;
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            SystemUtil.openUrl(widget.getContext(), url);
        }
    }
}
