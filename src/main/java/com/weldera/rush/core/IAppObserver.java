/*
 * Callback interface with one method per event. Several methods pair by name with Api calls, such
 * as onObtainMD5 with obtainMD5 and onLogoutComplete with logout, and most of them carry a long
 * requestId, often along with a result.
 */
package com.weldera.rush.core;

public interface IAppObserver {
    void onObtainMD5( long requestId, String result);
    void onObtainSHA256( long requestId, String result);
    void onAnonymousLoginComplete(long requestId, boolean result);
    void onReportLocalStatusComplete(long requestId, boolean result);
    void onLogoutComplete(long requestId, boolean result);
    void onLoginComplete(long requestId, boolean result);
    void shouldStartKeepAlive();
    void shouldStopKeepAlive();
    void onSendDeviceInfoComplete(long requestId);
    void onLoadBasicAppDataCompleted(long requestId);
    void onEmailAccountAuthFailed(long requestId, XMailAccount account);
    void onTcpConnectionStatusUpdated(XTcpConnectionType type, XTcpConnectionStatus status);
    void onKeepAliveComplete(int t);
    void onReceiveServerDiffTime(long t);
    void onProtocolVersionChanged();
}
