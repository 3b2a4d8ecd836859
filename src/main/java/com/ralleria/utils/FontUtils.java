/*
 * Loads a typeface for a font family name and caches it in a static map, so later calls reuse the
 * same Typeface. On devices newer than KitKat the family is created from the system fonts; on
 * older ones it is loaded from a bundled Roboto Medium asset file. Only "sans-serif-medium" is
 * handled; any other family is logged and getTypeface returns null.
 */
package com.ralleria.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.util.ArrayMap;

import com.ralleria.application.RalleRia;
import com.ralleria.log.LogUtils;

import java.util.Map;

public class FontUtils {
    private static final String TAG = FontUtils.class.getSimpleName();

    private static final Map<String, Typeface> typefaceCache = new ArrayMap<>();

    public static Typeface getTypeface(String family) {
        Typeface typeface;
        // Only a cached non-null value counts as a hit, so an unsupported family is looked up and
        // logged again on every call.
        if (typefaceCache.get(family) != null) {
            typeface = typefaceCache.get(family);
        } else {
            Context context = RalleRia.getContext();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                loadSystemTypeface(context, family);
            } else {
                loadAssetTypeface(context, family);
            }

            typeface = typefaceCache.get(family);
        }

        return typeface;
    }

    private static void loadSystemTypeface(Context context, String family) {
        switch (family) {
            case "sans-serif-medium":
                typefaceCache.put("sans-serif-medium", Typeface.create("sans-serif-medium", -1));
                break;
            default:
                LogUtils.debug(TAG, "Unsupported font family: %s", family);
        }
    }

    private static void loadAssetTypeface(Context context, String family) {
        switch (family) {
            case "sans-serif-medium":
                typefaceCache.put("sans-serif-medium", Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Medium.ttf"));
                break;
            default:
                LogUtils.debug(TAG, "Unsupported font family: %s", family);
        }
    }
}
