/*
 * Flux-style store that turns "check_upgrade" actions into the loading state and response that
 * UpgradeController observes, and turns "protocol_version_changed" into a protocolChanged flag
 * that then stays true. Each finished check, good or failed, tells UpgradeManager so the next
 * automatic check gets scheduled. Responses that offer a newer version are saved to preferences
 * for later resume and MD5 checks. Store start and stop turn automatic checking on and off.
 */
package com.ralleria.upgrade;

import com.ralleria.api.upgrade.SelfUpgradeApi;
import com.ralleria.api.upgrade.http.entitiy.UpgradeResponse;
import com.ralleria.application.RushStore;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.injections.user.store.StoreGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.model.LoadingState;
import com.ralleria.notification.NotificationCenter;

public class UpgradeStore extends RushStore {
    Preference preference;
    SelfUpgradeApi upgradeApi;
    NotificationCenter notificationCenter;

    private final StoreField<UpgradeResponse> upgradeResponse = StoreField.of(null);
    private final StoreField<LoadingState> loadingState = StoreField.of(LoadingState.IDLE);
    /**
     * Taken from the "notify" data of the request-start action; decides whether latestVersion is
     * published for that result.
     */
    private boolean notifyUser = false;
    private final StoreField<String> latestVersion = StoreField.create();
    private final StoreField<Boolean> protocolChanged = StoreField.of(false);

    @Override
    public void onAction(Action action) {
        switch (action.type) {
            case "check_upgrade":
                switch (action.getState()) {
                    case 1: // done with a result
                        // Loading state is set to NO_MORE before the response is saved, so its
                        // observers run before the response observers.
                        loadingState.setValue(LoadingState.NO_MORE);
                        UpgradeResponse result = action.getData("result");
                        saveResponse(result);
                        UpgradeManager.getInstance(upgradeApi).onCheckUpdateComplete();
                        break;
                    // States 2 and 3 are handled alike: error state and the next auto check.
                    case 2:
                        loadingState.setValue(LoadingState.ERROR);
                        UpgradeManager.getInstance(upgradeApi).onCheckUpdateComplete();
                        break;
                    case 3:
                        loadingState.setValue(LoadingState.ERROR);
                        UpgradeManager.getInstance(upgradeApi).onCheckUpdateComplete();
                        break;
                    case 4: // request started
                        loadingState.setValue(LoadingState.LOADING);
                        // Set only when a request starts; the result action for that request reads
                        // it in saveResponse.
                        notifyUser = (Boolean) action.getData("notify");
                        break;
                    default:
                        break;
                }
                break;
            case "protocol_version_changed":
                protocolChanged.setValue(true);
                break;
            default:
                break;

        }
    }

    /**
     * States 2 and 3 save version, URL and MD5; any other state saves empty strings, so resume and
     * the MD5 check see no pending update.
     */
    private void saveResponse(UpgradeResponse response) {
        upgradeResponse.setValue(response);

        // 2 and 3 mean a newer version exists
        if (response.upgradeState == 2 ||
                response.upgradeState == 3) {

            preference.putString("latest_version", response.latestVersion);
            preference.putString("latest_version_url", response.url);
            preference.putString("latest_version_md5", response.md5);

            if (notifyUser) {
                latestVersion.setValue(response.latestVersion);
            }
        } else {
            preference.putString("latest_version", "");
            preference.putString("latest_version_url", "");
            preference.putString("latest_version_md5", "");
        }
    }


    @Override
    protected void onStoreStart() {
        super.onStoreStart();
        // Starting the store restarts automatic checks; stopping it cancels them.
        UpgradeManager.getInstance(upgradeApi).startAutoCheck();
    }

    @Override
    protected void onStop() {
        super.onStop();
        UpgradeManager.getInstance(upgradeApi).stopAutoCheck();
    }

    @Override
    public void inject(StoreGraph storeGraph) {
        storeGraph.injectUpgradeStore(this);
    }

    public ObservableValue<UpgradeResponse> getUpgradeResponse() {
        return upgradeResponse.observable();
    }

    public ObservableValue<LoadingState> getLoadingState() {
        return loadingState.observable();
    }

    public ObservableValue<String> getLatestVersion() {
        return latestVersion.observable();
    }

    public ObservableValue<Boolean> getProtocolChanged() {
        return protocolChanged.observable();
    }
}
