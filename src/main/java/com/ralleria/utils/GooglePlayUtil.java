package com.ralleria.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens this app's page in the Google Play store app, in any market app, or in a browser.
 */
public final class GooglePlayUtil {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private GooglePlayUtil() {
    }

    /**
     * True when the Play store app is installed.
     */
    public static boolean isGooglePlayAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's page in the Play store app. newTask is needed when context is not an
     * activity. Returns false when the store could not be started.
     */
    public static boolean openInGooglePlay(Context context, boolean newTask) {
        Intent intent = marketIntent(context, newTask);
        intent.setPackage(PLAY_STORE_PACKAGE);
        return start(context, intent);
    }

    /**
     * Opens the app's page in whichever market app handles market links. Returns false when none
     * does.
     */
    public static boolean openInMarket(Context context, boolean newTask) {
        return start(context, marketIntent(context, newTask));
    }

    /**
     * Opens the app's store web page in a browser.
     */
    public static void openInBrowser(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
    }

    private static Intent marketIntent(Context context, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
