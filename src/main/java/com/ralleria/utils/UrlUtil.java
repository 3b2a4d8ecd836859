package com.ralleria.utils;

import android.net.Uri;
import android.os.Bundle;

/**
 * Reads the parameters out of a redirect URL.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * Every query parameter, plus any name=value pairs in the fragment, decoded, e.g.
     * "http://localhost/?code=4%2F0A&scope=x" gives code "4/0A" and scope "x". A name given twice
     * keeps its last value.
     */
    public static Bundle parseUrl(String url) {
        Bundle parameters = new Bundle();
        Uri uri = Uri.parse(url);
        putPairs(parameters, uri.getEncodedQuery());
        putPairs(parameters, uri.getEncodedFragment());
        return parameters;
    }

    private static void putPairs(Bundle parameters, String encodedPairs) {
        if (encodedPairs == null) {
            return;
        }
        for (String pair : encodedPairs.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                parameters.putString(Uri.decode(pair.substring(0, equals)), Uri.decode(pair.substring(equals + 1)));
            }
        }
    }
}
