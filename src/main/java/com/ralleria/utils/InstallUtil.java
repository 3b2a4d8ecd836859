package com.ralleria.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system package installer.
 */
public final class InstallUtil {

    private InstallUtil() {
    }

    /**
     * Starts the installer in a new task, so context need not be an activity.
     */
    public static void install(Context context, String apkPath) {
        File apk = new File(apkPath);
        // From Android 7.0 a file: uri may not leave the app, so the installer reads the APK through
        // the app's file provider; older installers take only file: uris.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
