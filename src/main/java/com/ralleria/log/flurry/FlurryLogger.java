/*
 * Wraps the Flurry analytics agent: initialize sets the app's version name and builds the agent
 * with crash capture, logging and pulse turned off, after which logEvent forwards each named event
 * to it.
 */
package com.ralleria.log.flurry;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.ralleria.utils.AppEnv;

public class FlurryLogger {
    public static void initialize(Context context) {
        FlurryAgent.setVersionName(AppEnv.getVersionName(context));
        new FlurryAgent.Builder()
                .withCaptureUncaughtExceptions(false)
                .withLogEnabled(false)
                .withLogLevel(Log.VERBOSE)
                .withPulseEnabled(false)
                .build(context, "FLURRY_API_KEY");
    }

    public static void logEvent(String event) {
        FlurryAgent.onEvent(event);
    }
}
