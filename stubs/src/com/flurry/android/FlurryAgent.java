// Stands in for com.flurry.android.FlurryAgent, the analytics agent (com.flurry.android:analytics,
// which no registry serves). A plain local agent: it keeps the session settings and writes each
// event to the Android log when logging is enabled; nothing leaves the device.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private static String versionName;
    private static String apiKey;
    private static boolean logEnabled;
    private static int logLevel = Log.WARN;

    private FlurryAgent() {
    }

    public static void setVersionName(String versionName) {
        FlurryAgent.versionName = versionName;
    }

    public static void onEvent(String eventId) {
        if (apiKey != null && logEnabled) {
            Log.println(logLevel, TAG, "Event " + eventId + " (version " + versionName + ")");
        }
    }

    public static final class Builder {
        private boolean captureUncaughtExceptions = true;
        private boolean logEnabled;
        private int logLevel = Log.WARN;

        public Builder withCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
            this.captureUncaughtExceptions = captureUncaughtExceptions;
            return this;
        }

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * Pulse sends data to partners; the local agent has none, so the setting changes nothing.
         */
        public Builder withPulseEnabled(boolean pulseEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.apiKey = apiKey;
            FlurryAgent.logEnabled = logEnabled;
            FlurryAgent.logLevel = logLevel;
            if (captureUncaughtExceptions) {
                final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                    onEvent("uncaught " + throwable.getClass().getName());
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                });
            }
        }
    }
}
