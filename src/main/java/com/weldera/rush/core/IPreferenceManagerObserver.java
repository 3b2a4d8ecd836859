/*
 * Callbacks for preference updates: three report an opId with a boolean success, while password
 * updates return an XServerResponse instead.
 */
package com.weldera.rush.core;

public interface IPreferenceManagerObserver {

    void onPreferenceUpdated(long opId);

    void onUpdatePreferenceComplete(long opId, boolean success);

    void onUpdateAvatarComplete(long opId, boolean success);

    void onUpdateSettingsComplete(long opId, boolean success);

    void onUpdatePasswordComplete(long requestId, XServerResponse result);
}
