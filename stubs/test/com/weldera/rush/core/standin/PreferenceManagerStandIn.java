// Stands in for the native preference manager (IPreferenceManager.CppProxy of
// librushcore_android, which syncs the user's profile and settings with the server). The profile,
// settings, log-in info and saved file and web page paths live in memory; the password is the
// account stand-in's.
package com.weldera.rush.core.standin;

import com.weldera.rush.core.AppBadgeType;
import com.weldera.rush.core.ChatAlertType;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.MailAlertType;
import com.weldera.rush.core.XResponseCode;
import com.weldera.rush.core.XResponseType;
import com.weldera.rush.core.XRushClientInfo;
import com.weldera.rush.core.XRushFileSource;
import com.weldera.rush.core.XRushFirstDayOfWeek;
import com.weldera.rush.core.XServerResponse;
import com.weldera.rush.core.XUserAlertTime;
import com.weldera.rush.core.XUserPreference;
import com.weldera.rush.core.XUserSettings;
import com.weldera.rush.core.XWebPageStatus;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each update takes an operation id from api.token(), changes the in-memory state and passes the
 * completion callbacks for that id to api.preference. Settings are copied on store and on read,
 * while the preference object is handed out as is, so updateAvatar's edits show through it. A
 * password change succeeds only when api.server returns non-null.
 */
public class PreferenceManagerStandIn implements IPreferenceManager {
    private final ApiStandIn api;
    private XUserPreference preference = new XUserPreference(0, "", false, "", "", "", "", "", 0, 0, 0, new ArrayList<>());
    private XUserSettings settings = new XUserSettings(MailAlertType.ALL, ChatAlertType.ALL, false, new XUserAlertTime(),
            new XUserAlertTime(), false, AppBadgeType.ALL, true, XRushFirstDayOfWeek.MONDAY);
    XRushClientInfo clientInfo = new XRushClientInfo();
    /** Local paths of saved files and web pages, by operation id. */
    private final Map<String, String> savedPaths = new HashMap<>();

    PreferenceManagerStandIn(ApiStandIn api) {
        this.api = api;
    }

    @Override
    public XUserPreference getUserPreference() {
        return preference;
    }

    @Override
    public long updateUserPreference(XUserPreference pref) {
        long id = api.token();
        preference = pref;
        api.preference(o -> {
            o.onUpdatePreferenceComplete(id, true);
            o.onPreferenceUpdated(id);
        });
        return id;
    }

    @Override
    public XRushClientInfo getClientInfo() {
        return clientInfo;
    }

    @Override
    public long updateAvatar(String url, String thumbnailUrl) {
        long id = api.token();
        preference.mAvatarUrl = url;
        preference.mAvatarThumbnailUrl = thumbnailUrl;
        api.preference(o -> {
            o.onUpdateAvatarComplete(id, true);
            o.onPreferenceUpdated(id);
        });
        return id;
    }

    @Override
    public long updatePassword(String oldPwd, String newPwd) {
        long id = api.token();
        JsonObject request = new JsonObject();
        request.addProperty("old_password", oldPwd);
        request.addProperty("password", newPwd);
        boolean matches = api.server("/engine/password", request) != null;
        XServerResponse response = matches ? new XServerResponse(XResponseType.SUCC, XResponseCode.NONE, "")
                : new XServerResponse(XResponseType.ERROR_PASSWORD_INCORRECT, XResponseCode.UNKNOWN, "");
        api.preference(o -> o.onUpdatePasswordComplete(id, response));
        return id;
    }

    @Override
    public XUserSettings getUserSettings() {
        return ApiStandIn.copy(settings);
    }

    @Override
    public long updateUserSettings(XUserSettings settings) {
        long id = api.token();
        this.settings = ApiStandIn.copy(settings);
        api.preference(o -> o.onUpdateSettingsComplete(id, true));
        return id;
    }

    @Override
    public void saveFilePath(String opId, String fileName, XRushFileSource fileSource) {
        savedPaths.put(opId, fileName);
    }

    @Override
    public void saveWebPage(String opId, String url, String title, String webType, String webUrl, XWebPageStatus webPageStatus) {
        savedPaths.put(opId, webUrl);
    }
}
