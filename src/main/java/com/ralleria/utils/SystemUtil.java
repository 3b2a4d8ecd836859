package com.ralleria.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ralleria.application.RalleRia;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Screen metrics, main-thread and background scheduling, and device, locale and version facts.
 * The metrics are read once from the system resources when the class loads.
 */
public final class SystemUtil {

    public static final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    public static final Point screenSize = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
    public static final int statusBarHeight = systemDimension("status_bar_height");
    public static final int navigationBarHeight = systemDimension("navigation_bar_height");

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();

    private SystemUtil() {
    }

    /**
     * 0 when the platform has no such dimension.
     */
    private static int systemDimension(String name) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    /**
     * Rounded to the nearest pixel, e.g. 50 dp at density 3 gives 150.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * displayMetrics.density);
    }

    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    // Threads
    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-

    /**
     * Always queued, even when called on the main thread, so the task runs on a later turn.
     */
    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * Drops a task queued by post or postDelayed that has not run yet.
     */
    public static void removeCallbacks(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    /**
     * Queues the task on the main thread, also when called there, so callers such as
     * FragmentNode.onViewCreated finish first.
     */
    public static void runOnUiThread(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * Runs the task on a pooled background thread.
     */
    public static void execute(Runnable task) {
        backgroundExecutor.execute(task);
    }

    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    // Device
    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(RalleRia.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Maps the SIM's MCC+MNC to 1 (mobile), 2 (unicom) or 3 (telecom), matching the server
     * carrier codes; any other operator gives 0, and no SIM operator at all gives -1.
     */
    public static int getOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) RalleRia.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephonyManager == null ? null : telephonyManager.getSimOperator();
        if (TextUtils.isEmpty(simOperator)) {
            return -1;
        }
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    public static Locale getLocale() {
        return Resources.getSystem().getConfiguration().locale;
    }

    /**
     * Language with the country when there is one, e.g. "en-US" or "fr".
     */
    public static String getLanguage() {
        Locale locale = getLocale();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /**
     * True for characters of the CJK ideograph blocks.
     */
    public static boolean isChineseChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    // Storage
    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-

    /**
     * The app's external files directory, or its internal files directory when no external
     * storage is mounted.
     */
    public static File getExternalDirectory(Context context) {
        File directory = context.getExternalFilesDir(null);
        return directory != null ? directory : context.getFilesDir();
    }

    /**
     * The app's external cache directory, or its internal cache directory when no external storage
     * is mounted.
     */
    public static File getStorageDir(Context context) {
        File directory = context.getExternalCacheDir();
        return directory != null ? directory : context.getCacheDir();
    }

    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    // Versions
    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-

    /**
     * The installed version name, or "" when the package can't be read.
     */
    public static String getVersionName() {
        Context context = RalleRia.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A full version is the version name and code joined by a dot, as the reports send it, so
     * "2.1.0.315" has the code 315. A text with no number after its last dot gives 0.
     */
    public static int parseVersionCode(String fullVersion) {
        try {
            return Integer.parseInt(fullVersion.substring(fullVersion.lastIndexOf('.') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The name part of a full version, e.g. "2.1.0.315" gives "2.1.0". A text without a dot is
     * returned as it is.
     */
    public static String formatVersionName(String fullVersion) {
        int lastDot = fullVersion.lastIndexOf('.');
        return lastDot == -1 ? fullVersion : fullVersion.substring(0, lastDot);
    }

    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    // Intents
    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-

    public static void copyToClipboard(Context context, CharSequence label, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /**
     * Opens the URL in whatever app handles it. Nothing happens when no app can.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
