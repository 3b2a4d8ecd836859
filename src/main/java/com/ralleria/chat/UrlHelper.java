package com.ralleria.chat;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds web addresses in chat text. A match right after '@' is the domain of an email address and
 * is left out, as the message text view does for its links.
 */
public final class UrlHelper {

    public static final Pattern URL_PATTERN = Patterns.WEB_URL;

    private UrlHelper() {
    }

    /**
     * The addresses in the order they appear, each once. An empty list when there are none.
     */
    public static List<String> findUrls(CharSequence text) {
        List<String> urls = new ArrayList<>();
        Matcher matcher = URL_PATTERN.matcher(text);
        while (matcher.find()) {
            if (matcher.start() > 0 && text.charAt(matcher.start() - 1) == '@') {
                continue;
            }
            String url = matcher.group();
            if (!urls.contains(url)) {
                urls.add(url);
            }
        }
        return urls;
    }

    /**
     * The addresses of a message's text, as findUrls gives them.
     */
    public static List<String> extractUrls(String message) {
        return findUrls(message);
    }
}
