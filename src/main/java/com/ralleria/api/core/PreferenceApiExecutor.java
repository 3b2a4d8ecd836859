/*
 * Applies the same adapter pattern to the preference manager. Update calls become named actions
 * run through executeAsync, while the getters and the two save methods call the wrapped manager
 * directly through the inherited api field. Completion callbacks reach onCallback under the same
 * action names their requests used, and saving a file path or a preference update raises an event
 * through onEvent. Action names do not share one prefix: settings use settings_update_settings,
 * while preference, avatar and password updates use bare names.
 */
package com.ralleria.api.core;

import com.ralleria.flux.api.CoreApiExecutor;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.IPreferenceManagerObserver;
import com.weldera.rush.core.XResponseType;
import com.weldera.rush.core.XRushClientInfo;
import com.weldera.rush.core.XRushFileSource;
import com.weldera.rush.core.XServerResponse;
import com.weldera.rush.core.XUserPreference;
import com.weldera.rush.core.XUserSettings;
import com.weldera.rush.core.XWebPageStatus;

public class PreferenceApiExecutor extends CoreApiExecutor<IPreferenceManager, IPreferenceManagerObserver> {
    @Override protected IPreferenceManager createApi() { return createPreferenceManager(); }
    @Override protected IPreferenceManagerObserver createObserver() { return createPreferenceManagerObserver(); }
    public PreferenceApiExecutor(IPreferenceManager api) { super(api); }

    protected IPreferenceManager createPreferenceManager() { return new IPreferenceManager() {
        @Override public XUserPreference getUserPreference() { return ((IPreferenceManager) PreferenceApiExecutor.this.api).getUserPreference(); }

        @Override
        public long updateUserPreference(XUserPreference preference) { return PreferenceApiExecutor.this.executeAsync(createAction("update_preference", null), preference); }
        
        @Override public XRushClientInfo getClientInfo() { return ((IPreferenceManager) PreferenceApiExecutor.this.api).getClientInfo(); }

        @Override
        public long updateAvatar(String avatar, String extra) { return PreferenceApiExecutor.this.executeAsync(createAction("update_avatar", null), avatar, extra); }
        
        // Both passwords go only as trailing executeAsync arguments and never appear as keyed
        // action values.
        @Override
        public long updatePassword(String oldPassword, String newPassword) { return PreferenceApiExecutor.this.executeAsync(createAction("update_password", null), oldPassword, newPassword); }

        @Override public XUserSettings getUserSettings() { return ((IPreferenceManager) PreferenceApiExecutor.this.api).getUserSettings(); }

        @Override
        public long updateUserSettings(XUserSettings settings) { return PreferenceApiExecutor.this.executeAsync(createAction("settings_update_settings", null), settings ); }

        // The wrapped manager saves first and the event is raised only afterwards, so if
        // saveFilePath throws no event fires; saveWebPage below raises no event at all.
        @Override
        public void saveFilePath(String fileId, String path, XRushFileSource source) { ((IPreferenceManager) PreferenceApiExecutor.this.api).saveFilePath(fileId, path, source); onEvent(createAction("pref_save_file_path", null, "file_id", fileId, "path", path, "file_source", source)); }

        @Override
        public void saveWebPage(String url, String title, String description, String imageUrl, String path, XWebPageStatus status) { ((IPreferenceManager) PreferenceApiExecutor.this.api).saveWebPage(url, title, description, imageUrl, path, status); }
    }; }

    protected IPreferenceManagerObserver createPreferenceManagerObserver() { return new IPreferenceManagerObserver() {
        @Override
        public void onUpdatePreferenceComplete(long requestId, boolean success) { onCallback(requestId, success, createAction("update_preference", null)); }

        // Success depends on the response's mResult equalling SUCC, so a null response throws
        // NullPointerException; the whole response is still passed under "server_response".
        @Override
        public void onUpdatePasswordComplete(long requestId, XServerResponse response) { onCallback(requestId, response.mResult == XResponseType.SUCC, createAction("update_password", null, "server_response", response)); }

        @Override
        public void onUpdateAvatarComplete(long requestId, boolean success) { onCallback(requestId, success, createAction("update_avatar", null)); }

        @Override
        public void onUpdateSettingsComplete(long requestId, boolean success) { onCallback(requestId, success, createAction("settings_update_settings", null)); }

        // The request id arrives but is not put into the action, because this goes out as an event
        // rather than as a callback.
        @Override public void onPreferenceUpdated(long requestId) { onEvent(createAction("pref_preference_updated", null)); }
    }; }
}
