package com.ralleria.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralleria.ui.activity.BrowserActivity;

/**
 * Opens links in the app installed for them.
 */
public final class AppLaunchUtil {

    private AppLaunchUtil() {
    }

    /**
     * Lets an installed app that handles the URL open it, e.g. a social network's own app for
     * its page. With no such app the page opens in the in-app browser.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            BrowserActivity.start(context, 0, url);
        }
    }
}
