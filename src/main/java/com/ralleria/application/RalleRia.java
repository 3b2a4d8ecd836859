/*
 * Application entry point. onCreate stores this object as the static context, installs the
 * uncaught-exception handler and starts Bugly crash reporting. It then picks a runtime by process
 * name and calls that runtime's onInit. getContext and getRuntime return these statics, so both
 * are null before onCreate runs. The memory callbacks only log.
 */
package com.ralleria.application;

import android.app.Application;
import android.content.Context;

import com.ralleria.log.RLog;
import com.ralleria.utils.AppEnv;
import com.tencent.bugly.crashreport.CrashReport;

public class RalleRia extends Application {

    private static Application instance;
    private static AppRuntime runtime;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        RLog.warn("[APPLICATION]", "onLowMemory.");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        RLog.warn("[APPLICATION]", "onTrimMemory: " + level);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first because RalleRiaRuntime.onInit and classes such as ReportRequest read the
        // context through getContext.
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new RushUncaughtExceptionHandler());
        initBugly();
        String processName = AppEnv.getProcessName();
        // Only the main process "com.ralleria" gets the full runtime. Switching on a String needs a
        // non-null process name.
        switch (processName) {
            case "com.ralleria":
                runtime = new RalleRiaRuntime(this);
                break;
            default:
                runtime = new IdleAppRuntime(this);
                break;
        }
        runtime.onInit();
    }

    private void initBugly() {
        final CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // Crash reports carry the channel, version name and device id taken from AppEnv.
        strategy.setAppChannel(AppEnv.getChannel(this));
        strategy.setAppVersion(AppEnv.getVersionName(this));
        strategy.setDeviceID(AppEnv.getDeviceId(this));

        String bugly_id = "BUGLY_APP_ID";
        CrashReport.initCrashReport(this, bugly_id, false, strategy);
    }

    public static AppRuntime getRuntime() {
        return runtime;
    }

    public static Context getContext() {
        return instance;
    }
}
