/*
 * Declares app-level operations: device and client info updates that return long values, server
 * address setup with extra addresses and a zone, and queries for readiness, connection, current
 * time and the unread model.
 */
package com.ralleria.api.core;

import com.weldera.rush.core.XDeviceInfo;
import com.weldera.rush.core.XRushClientInfo;
import com.weldera.rush.core.XRushServerAddress;
import com.weldera.rush.core.XRushServerZone;
import com.weldera.rush.core.XRushUnreadModel;

import java.util.ArrayList;

public interface IAppApi {
    public long updateDeviceInfo(XDeviceInfo deviceInfo);
    public long updateClientInfo(XRushClientInfo clientInfo);
    public void setServerAddresses(ArrayList<XRushServerAddress> addresses, ArrayList<XRushServerAddress> extraAddresses, XRushServerZone zone);
    public boolean isReady();
    public boolean isConnected();
    public long getCurrentTime();
    public XRushUnreadModel getUnreadModel();
}
