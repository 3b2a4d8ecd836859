/*
 * Holds the signed-in user's preference and settings objects, and the progress of preference,
 * settings and password updates, as observable fields. These fields are refreshed from the
 * preference manager as flux actions arrive. onStoreStart and the "tcp_login" action both load
 * preference and settings from the manager. Each update action moves its own LoadingState field to
 * LOADING, IDLE or ERROR according to the action's state number. The private fields change only
 * inside onStoreStart and onAction, and preferenceManager must be injected before either one runs.
 */
package com.ralleria.me;

import com.ralleria.api.core.IAppApi;
import com.ralleria.application.RushStore;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.injections.user.store.StoreGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.notification.NotificationCenter;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XServerResponse;
import com.weldera.rush.core.XUserPreference;
import com.weldera.rush.core.XUserSettings;

public class PersonalPreferenceStore extends RushStore {

    /**
     * These fields are set by the members injector, not by a constructor, so they are null until
     * injection happens.
     */
    IPreferenceManager preferenceManager;
    IAppApi appApi;
    NotificationCenter notificationCenter;

    /**
     * Each StoreField starts with the value given to of(): IDLE for the three loading states,
     * false for passwordUpdated, and null for the preference, the settings and the server response
     * until they are loaded.
     */
    private final StoreField<LoadingState> preferenceState = StoreField.of(LoadingState.IDLE);
    private final StoreField<XUserPreference> userPreference = StoreField.of(null);
    private final StoreField<XUserSettings> userSettings = StoreField.of(null);
    private final StoreField<LoadingState> passwordState = StoreField.of(LoadingState.IDLE);
    private final StoreField<LoadingState> settingsState = StoreField.of(LoadingState.IDLE);
    private final StoreField<Boolean> passwordUpdated = StoreField.of(false);
    private final StoreField<XServerResponse> serverResponse = StoreField.of(null);

    @Override
    protected void onStoreStart() {
        super.onStoreStart();
        // Loads the manager's current values at start, so observers have data before any action
        // arrives.
        userPreference.setValue(preferenceManager.getUserPreference());
        userSettings.setValue(preferenceManager.getUserSettings());
    }

    @Override
    public void inject(StoreGraph graph) {
        graph.injectPersonalPreferenceStore(this);
    }

    @Override
    public void onAction(Action action) {
        switch (action.type) {
            case "tcp_login":
                // Re-reads both values whenever a login action is dispatched, the same load that
                // onStoreStart does.
                userPreference.setValue(preferenceManager.getUserPreference());
                userSettings.setValue(preferenceManager.getUserSettings());
                break;

            // Avatar and preference updates share one handler through the empty case, so both
            // drive preferenceState and reload the preference object.
            case "update_avatar":
            case "update_preference": {
                switch (action.getState()) {
                    case 4:
                        preferenceState.setValue(LoadingState.LOADING);
                        break;
                    case 1:
                        preferenceState.setValue(LoadingState.IDLE);
                        // On state 1 the state goes back to IDLE before the new preference is
                        // published, which is the reverse of the settings branch below. A state
                        // number not listed leaves both fields unchanged.
                        userPreference.setValue(preferenceManager.getUserPreference());
                        break;
                    case 2:
                        preferenceState.setValue(LoadingState.ERROR);
                        break;
                }
            }
            break;

            case "pref_preference_updated":
                userPreference.setValue(preferenceManager.getUserPreference());
                break;

            case "settings_update_settings": {
                switch (action.getState()) {
                    case 4:
                        settingsState.setValue(LoadingState.LOADING);
                        break;
                    case 1:
                        userSettings.setValue(preferenceManager.getUserSettings());
                        settingsState.setValue(LoadingState.IDLE);
                        break;
                    case 2:
                        settingsState.setValue(LoadingState.ERROR);
                        break;
                }
            }
            break;

            case "update_password": {
                switch (action.getState()) {
                    case 4:
                        passwordState.setValue(LoadingState.LOADING);
                        break;
                    case 1:
                        passwordState.setValue(LoadingState.IDLE);
                        // passwordUpdated is only ever set to true in this store. Nothing here
                        // sets it back to false.
                        passwordUpdated.setValue(true);
                        appApi.getCurrentTime();
                        break;
                    case 2:
                        // On state 2 the action's "server_response" data is stored before ERROR is
                        // published. If that data is not an XServerResponse, the cast throws
                        // ClassCastException.
                        serverResponse.setValue((XServerResponse) action.getData("server_response"));
                        passwordState.setValue(LoadingState.ERROR);
                        break;
                }
            }
            break;
        }
    }

    /**
     * Each getter returns the observable() view of a private field, which is the only way other
     * classes reach these values.
     */
    public ObservableValue<LoadingState> getPreferenceState() {
        return preferenceState.observable();
    }

    public ObservableValue<XUserPreference> getUserPreference() {
        return userPreference.observable();
    }

    public ObservableValue<LoadingState> getPasswordState() {
        return passwordState.observable();
    }

    public ObservableValue<Boolean> getPasswordUpdated() {
        return passwordUpdated.observable();
    }

    public ObservableValue<XServerResponse> getServerResponse() {
        return serverResponse.observable();
    }

    public ObservableValue<XUserSettings> getUserSettings() {
        return userSettings.observable();
    }

    public ObservableValue<LoadingState> getSettingsState() {
        return settingsState.observable();
    }
}
