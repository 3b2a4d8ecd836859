/*
 * Gson and Java-serializable holder for the upgrade-check reply: latest version, change log, an
 * integer upgrade state, a download URL and its MD5 digest.
 */
package com.ralleria.api.upgrade.http.entitiy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpgradeResponse implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable after the class is recompiled.
     */
    private static final long serialVersionUID = -9017615559415293829L;

    @SerializedName("latest_version") public String latestVersion;

    @SerializedName("change_log") public String changeLog;

    @SerializedName("upgrade_state") public int upgradeState;

    @SerializedName("url") public String url;

    @SerializedName("md5") public String md5;
}
