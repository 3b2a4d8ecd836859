/*
 * Logs each broadcast action it receives and flushes the log on system shutdown; boot completed,
 * media mounted, user present and package replaced are matched but do nothing.
 */
package com.ralleria.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralleria.log.RLog;

public class GuardReceiver extends BroadcastReceiver {
    private static final String tag = GuardReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        RLog.warn(tag, "Receive action: " + intent.getAction());
        // A switch on a String throws NullPointerException if the intent carries no action, after
        // the log line above has already run.
        switch (intent.getAction()) {
            case Intent.ACTION_BOOT_COMPLETED:

                break;
            case Intent.ACTION_SHUTDOWN:
                RLog.flush(null);
                break;
            case Intent.ACTION_MEDIA_MOUNTED:

                break;
            case Intent.ACTION_USER_PRESENT:

                break;
            case Intent.ACTION_MY_PACKAGE_REPLACED:

                break;
        }
    }
}
