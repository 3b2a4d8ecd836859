/*
 * Wraps an Api and forwards network status, app status and keep-alive calls to it unchanged; a
 * null Api makes every call throw NullPointerException.
 */
package com.ralleria.api.core;

import com.weldera.rush.core.Api;
import com.weldera.rush.core.XAppStatusType;
import com.weldera.rush.core.XNetworkStatusType;

public class InnerApi {
    private Api api;
    public InnerApi(Api api) {
        this.api = api;
    }
    public void setNetworkStatus(XNetworkStatusType type) { api.setNetworkStatus(type); }
    public void setAppStatus(XAppStatusType type) { api.setAppStatus(type); }
    public void keepAlive() { api.keepAlive(); }
}
