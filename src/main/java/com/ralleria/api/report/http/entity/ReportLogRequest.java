package com.ralleria.api.report.http.entity;

import android.os.Build;

import com.ralleria.application.RalleRia;
import com.ralleria.utils.AppEnv;
import com.ralleria.utils.DeviceCompat;

public class ReportLogRequest {

    /**
     * Computed once when the class loads, so RalleRia.onCreate must have set the context before the
     * first use.
     */
    public static final String model = Build.MODEL;
    public static final String channel = AppEnv.getChannel(RalleRia.getContext());
    public static final String osVersion = Build.VERSION.RELEASE;
    public static final int buildNumber = AppEnv.getVersionCode(RalleRia.getContext());
    public static final String versionName = AppEnv.getVersionName(RalleRia.getContext());
    public static final String rom = DeviceCompat.getRomDescription();

}
