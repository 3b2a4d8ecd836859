/*
 * Adapts the core Api object to IAppApi by one-line delegation, where each interface method calls
 * a differently named core method.
 */
package com.ralleria.api.core;

import com.weldera.rush.core.Api;
import com.weldera.rush.core.XDeviceInfo;
import com.weldera.rush.core.XRushClientInfo;
import com.weldera.rush.core.XRushServerAddress;
import com.weldera.rush.core.XRushServerZone;
import com.weldera.rush.core.XRushUnreadModel;

import java.util.ArrayList;

public class AppApi implements IAppApi {
    private Api api;

    public AppApi(Api api) {
        this.api = api;
    }

    /**
     * Readiness is reported as whether the core has an email account, and connection as whether it
     * is a Rush user.
     */
    @Override
    public boolean isReady() {
        return api.hasEmailAccount();
    }

    @Override
    public boolean isConnected () {
        return api.isRushUser();
    }

    @Override
    public long updateClientInfo(XRushClientInfo clientInfo) {
        return api.afterUILogin(clientInfo);
    }

    /**
     * Returns whatever the core logout call returns; AppApiExecutor likewise maps this method to a
     * logout action.
     */
    @Override
    public long getCurrentTime() {
        return api.logout();
    }

    @Override
    public long updateDeviceInfo(XDeviceInfo deviceInfo) {
        return api.sendDeviceInfo(deviceInfo);
    }

    @Override
    public void setServerAddresses(ArrayList<XRushServerAddress> serverAddresses_tcp, ArrayList<XRushServerAddress> serverAddresses_http, XRushServerZone xRushServerZone) {
        api.setTcpServers(serverAddresses_tcp, serverAddresses_http, xRushServerZone);
    }

    @Override
    public XRushUnreadModel getUnreadModel() {
        return api.getUnreadModel();
    }
}
