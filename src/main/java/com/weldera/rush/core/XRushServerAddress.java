/*
 * Holds one server endpoint as a serializable record: IP string, port, country, province,
 * XRushServerCarrier and a recommended flag. Values are stored and returned unchanged; nothing
 * parses the IP or checks that the port fits a valid range.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XRushServerAddress implements Serializable {
    public String mIp = "";
    public int mPort;
    public String mCountry = "";
    public String mProvince = "";
    public XRushServerCarrier mCarrier;
    public boolean mIsRecommended;

    /**
     * Leaves the port at 0, carrier null, the flag false and text fields empty, so such an
     * instance names no usable endpoint until it is filled in.
     */
    public XRushServerAddress(){}

    public XRushServerAddress(String ip, int port, String country, String province, XRushServerCarrier carrier, boolean is_recommended)
    {
        mIp = ip;
        mPort = port;
        mCountry = country;
        mProvince = province;
        mCarrier = carrier;
        mIsRecommended = is_recommended;
    }

    public String getIp()
    {
        return mIp;
    }

    public int getPort()
    {
        return mPort;
    }

    public String getCountry()
    {
        return mCountry;
    }

    public String getProvince()
    {
        return mProvince;
    }

    public XRushServerCarrier getCarrier()
    {
        return mCarrier;
    }

    public boolean getIsRecommended()
    {
        return mIsRecommended;
    }

    @Override
    public String
    toString() {
        return "XRushServerAddress{"
                + "mIp='" + mIp + "'"
                + ", mPort=" + mPort
                + ", mCountry='" + mCountry + "'"
                + ", mProvince='" + mProvince + "'"
                + ", mCarrier=" + mCarrier
                + ", mIsRecommended=" + mIsRecommended
                + "}";
    }
}
