package com.ralleria.api.interceptor;

import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.utils.ServerUtil;

/**
 * Holds what RushHeaderInterceptor puts on every request: the credentials AccountStore sets after
 * a login or an email bind, and the server type stored in Preference. The credentials live only
 * in this object, so AccountStore and the interceptor must share one instance.
 */
public class ClientInfoProvider {

    private final Preference preference;

    private volatile String rushId;
    private volatile String accessId;
    private volatile String authToken;

    public ClientInfoProvider(Preference preference) {
        this.preference = preference;
    }

    public String getRushId() {
        return rushId;
    }

    public void setRushId(String rushId) {
        this.rushId = rushId;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Read on every call, so a switch of server_type applies to the next request. With none
     * stored (0, as AccountStore reads it), the type detected from locale and time zone is used.
     */
    public int getServerType() {
        int serverType = preference.getInt("server_type", 0);
        return serverType != 0 ? serverType : ServerUtil.getServerType();
    }

    /**
     * Drops the credentials, so later requests go out as from a client that is not logged in.
     */
    public void reset() {
        rushId = null;
        accessId = null;
        authToken = null;
    }
}
