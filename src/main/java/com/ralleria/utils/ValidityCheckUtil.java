package com.ralleria.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;

/**
 * Checks and normalizes what users type into account, profile and contact fields.
 */
public final class ValidityCheckUtil {

    private ValidityCheckUtil() {
    }

    /**
     * A non-empty text of the usual address form, e.g. "ann@example.com". A null text is not
     * valid.
     */
    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Any non-empty text; spaces count, since they may be part of a password.
     */
    public static boolean isValidPassword(CharSequence password) {
        return !TextUtils.isEmpty(password);
    }

    /**
     * A name needs at least one character besides spaces.
     */
    public static boolean isValidName(CharSequence name) {
        return !TextUtils.isEmpty(trim(name));
    }

    /**
     * Trimmed and lower-cased, so " Ann@Example.com " becomes "ann@example.com".
     */
    public static String normalizeEmail(CharSequence email) {
        return trim(email).toLowerCase(Locale.US);
    }

    /**
     * Leading and trailing spaces dropped.
     */
    public static String trim(CharSequence text) {
        return text.toString().trim();
    }

    /**
     * The raw text, unchanged.
     */
    public static String asString(CharSequence text) {
        return text.toString();
    }
}
