/*
 * Wraps an IAppApi so that some calls run directly and others asynchronously, and turns the core's
 * app observer callbacks into actions or state callbacks. Query and server-address methods pass
 * straight to the wrapped api. Login, logout and device-info methods go through executeAsync with
 * an action whose type the observer reuses in onCallback, together with the request id, when the
 * core reports completion. Lifecycle signals such as login, logout, keep-alive and server time
 * skew go to the ApiStateCallback given at construction.
 */
package com.ralleria.api.core;

import com.ralleria.BuildConfig;
import com.ralleria.flux.api.CoreApiExecutor;
import com.weldera.rush.core.IAppObserver;
import com.weldera.rush.core.XDeviceInfo;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XRushClientInfo;
import com.weldera.rush.core.XRushServerAddress;
import com.weldera.rush.core.XRushServerCarrier;
import com.weldera.rush.core.XRushServerZone;
import com.weldera.rush.core.XRushUnreadModel;
import com.weldera.rush.core.XTcpConnectionStatus;
import com.weldera.rush.core.XTcpConnectionType;

import java.util.ArrayList;

public class AppApiExecutor extends CoreApiExecutor<IAppApi, IAppObserver> {
    /**
     * Receives login state, keep-alive and clock skew notifications from the observer; it is never
     * null-checked, so a null here fails on the first such callback.
     */
    private final ApiStateCallback stateCallback;

    public AppApiExecutor(IAppApi api, ApiStateCallback stateCallback) {
        super(api);
        this.stateCallback = stateCallback;
    }

    @Override
    protected IAppApi createApi() {
        return createAppApi();
    }

    @Override
    protected IAppObserver createObserver() {
        return createAppObserver();
    }

    /**
     * The returned object reaches the wrapped api through the inherited field, cast to IAppApi at
     * each use.
     */
    protected IAppApi createAppApi() {
        return new IAppApi() {
            @Override
            public boolean isReady() {
                return ((IAppApi)api).isReady();
            }

            @Override
            public boolean isConnected () {
                return ((IAppApi)api).isConnected();
            }

            @Override
            public long updateClientInfo(XRushClientInfo clientInfo) {
                // Tags the login action with whether the client is anonymous; both normal and
                // anonymous login completions report back under this tcp_login type.
                return executeAsync(createAction("tcp_login", null, "is_anonymous_user", clientInfo.getIsAnonymousUser()), clientInfo);
           }

            @Override
            public long getCurrentTime() {
                // This method dispatches the logout action, which onLogoutComplete answers.
                return executeAsync(createAction("logout", null));
            }

            @Override
            public long updateDeviceInfo(XDeviceInfo deviceInfo) {
                return executeAsync(createAction("send_device_info", null), deviceInfo);
            }

            @Override
            public void setServerAddresses(ArrayList<XRushServerAddress> serverAddresses_tcp, ArrayList<XRushServerAddress> serverAddresses_http, XRushServerZone xRushServerZone) {
                ((IAppApi)api).setServerAddresses(serverAddresses_tcp, serverAddresses_http, xRushServerZone);
            }

            @Override
            public XRushUnreadModel getUnreadModel() {
                return ((IAppApi)api).getUnreadModel();
            }
        };
    }

    protected IAppObserver createAppObserver () {
        return new IAppObserver() {
            @Override
            public void onLoadBasicAppDataCompleted(long request) {
                // Default servers are installed only when DEBUG is true, and before the state
                // callback hears that basic data loaded.
                if (BuildConfig.DEBUG) {
                    setDefaultServers();
                }

                AppApiExecutor.this.stateCallback.onBasicDataLoaded();
                // Either an email account or a Rush user counts as logged in, so onLoggedIn
                // follows basic data loading even without a fresh login; for example, isReady
                // false and isConnected true still calls it.
                if (((IAppApi)api).isReady() || ((IAppApi)api).isConnected()) {
                    AppApiExecutor.this.stateCallback.onLoggedIn();
                }
            }

            @Override
            public void onLoginComplete(long requestId, boolean success) {
                // Completion is reported to the request's action first, and the state callback is
                // told about login only on success.
                onCallback(requestId, success, createAction("tcp_login", null));
                if (success) {
                    AppApiExecutor.this.stateCallback.onLoggedIn();
                }
            }

            @Override
            public void onLogoutComplete(long requestId, boolean success) {
                onCallback(requestId, success, createAction("logout", null));
                if (success) {
                    AppApiExecutor.this.stateCallback.onLoggedOut();
                }
            }

            @Override
            public void onKeepAliveComplete(int interval) {
                AppApiExecutor.this.stateCallback.onKeepAlive(interval);
            }

            @Override
            public void onEmailAccountAuthFailed(long requestId, XMailAccount account) {
                // Auth failure is not tied to a pending action, so it is posted as a free event
                // carrying the mail account.
                onEvent(createAction("email_account_auth_failed", null, "mail_account", account));
            }

            @Override
            public void onAnonymousLoginComplete(long requestId, boolean success) {
                onCallback(requestId, success, createAction("tcp_login", null));
                if (success) {
                    AppApiExecutor.this.stateCallback.onLoggedIn();
                }
            }

            @Override
            public void onReceiveServerDiffTime(long diffTime) {
                AppApiExecutor.this.stateCallback.onServerDiffTime(diffTime);
            }

            @Override
            public void onSendDeviceInfoComplete(long requestId) {
                // The core gives no success flag here, so completion is always reported as
                // successful.
                onCallback(requestId, true, createAction("send_device_info", null));
            }

            @Override
            public void onReportLocalStatusComplete(long requestId, boolean success) {
                // No state callback follows this completion, unlike login and logout.
                onCallback(requestId, success, createAction("report_local_status", null));
            }

            @Override
            public void shouldStartKeepAlive() {
                AppApiExecutor.this.stateCallback.startKeepAlive();
            }

            @Override
            public void shouldStopKeepAlive() {
                AppApiExecutor.this.stateCallback.stopKeepAlive();
            }

            @Override
            public void onTcpConnectionStatusUpdated(XTcpConnectionType xTcpConnectionType, XTcpConnectionStatus xTcpConnectionStatus) {
                onEvent(createAction("tcp_connection_status_changed", null, "tcp_type", xTcpConnectionType, "connection_status", xTcpConnectionStatus));
            }

            @Override
            public void onProtocolVersionChanged() {
                onEvent(createAction("protocol_version_changed", null));
            }

            @Override
            public void onObtainMD5(long l, String s) {

            }

            @Override
            public void onObtainSHA256(long l, String s) {

            }
        };
    }

    /**
     * Builds two lists of the same two host and port pairs, one for TCP and one for HTTP, and
     * installs both with a fixed server zone on the wrapped api.
     */
    private void setDefaultServers() {
        //server
        ArrayList<XRushServerAddress> serverAddresses = new ArrayList<>();
        serverAddresses.add(new XRushServerAddress("203.0.113.10", 10000, "", "", XRushServerCarrier.OTHERS, false));
        serverAddresses.add(new XRushServerAddress("203.0.113.10", 10001, "", "", XRushServerCarrier.OTHERS, false));


        ArrayList<XRushServerAddress> serverAddressesHttp = new ArrayList<>();
        serverAddressesHttp.add(new XRushServerAddress("203.0.113.10", 10000, "", "", XRushServerCarrier.OTHERS, false));
        serverAddressesHttp.add(new XRushServerAddress("203.0.113.10", 10001, "", "", XRushServerCarrier.OTHERS, false));

        ((IAppApi)api).setServerAddresses(serverAddresses, serverAddressesHttp, XRushServerZone.CHINA);
    }

    /**
     * Each method here is invoked only from the observer built by createAppObserver.
     */
    public interface ApiStateCallback {
        void onLoggedIn();
        void onLoggedOut();
        void startKeepAlive();
        void stopKeepAlive();
        void onKeepAlive(int interval);
        void onServerDiffTime(long serverDiffTime);
        void onBasicDataLoaded();
    }
}
