/*
 * Builds the body of a feedback report that Gson writes under the snake_case keys below. The
 * constructor captures device model and maker, OS release, app channel, package, version and ROM,
 * plus time-zone offset and locale, and takes the feedback type from the caller. putExtend adds
 * free-form pairs to the extend map and returns the same object, so calls can be chained. The
 * context comes from RalleRia, so a report can only be built after RalleRia.onCreate has run.
 */
package com.ralleria.api.report.http.entity;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.ralleria.application.RalleRia;
import com.ralleria.utils.AppEnv;
import com.ralleria.utils.DateUtil;
import com.ralleria.utils.DeviceCompat;
import com.ralleria.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class ReportRequest {

    @SerializedName("device") public final String device;
    @SerializedName("hardware") public final String hardware;
    @SerializedName("app_channel") public final String appChannel;
    @SerializedName("manufacture") public final String manufacturer;
    @SerializedName("os_version") public final String osVersion;
    @SerializedName("app_id") public final String appId;
    @SerializedName("app_version") public final String appVersion;
    @SerializedName("rom") public final String rom;

    @SerializedName("feedback_type") public final String feedbackType;
    @SerializedName("extend") public final Map<String, String> extend;
    @SerializedName("time_zone") public final String timeZone;
    @SerializedName("locale") public final String locale;

    public ReportRequest(String feedbackType) {
        this.device = "Android";
        this.hardware = Build.MODEL;
        this.appChannel = AppEnv.getChannel(RalleRia.getContext());
        this.osVersion = Build.VERSION.RELEASE;
        this.manufacturer = Build.MANUFACTURER;
        this.appId = RalleRia.getContext().getApplicationInfo().packageName;
        // Version name and code are joined by a dot: name 2.3 with code 41 gives 2.3.41.
        this.appVersion = AppEnv.getVersionName(RalleRia.getContext()) + '.' + AppEnv.getVersionCode(RalleRia.getContext());
        this.rom = DeviceCompat.getRomDescription();

        this.extend = new HashMap<>();
        this.feedbackType = feedbackType;
        this.timeZone = DateUtil.getTimezoneOffsetString();
        this.locale = SystemUtil.getLocale().toString();
    }

    public ReportRequest putExtend(String key, String value) {
        // A repeated key overwrites the earlier value.
        extend.put(key, value);
        return this;
    }

}
