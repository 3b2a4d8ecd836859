/*
 * Serializable record of device details: id, model, time zone, region, language code, push type,
 * push token and token type. The fields are public and also exposed through getters.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XDeviceInfo implements Serializable {
    /**
     * After the no-arg constructor, the six String fields start as empty strings and the two enum
     * fields start null.
     */
    public String mDeviceId = "";
    public String mDeviceModel = "";
    public String mTimeZone = "";
    public String mRegion = "";
    public String mLangcode = "";
    public String mPushToken = "";
    public XPushType mPushType;
    public XTokenType mTokenType;

    public XDeviceInfo() {
    }

    /**
     * Arguments follow field order except that pushType comes before pushToken; the getters and
     * toString use this same order.
     */
    public XDeviceInfo(String deviceId, String deviceModel, String timeZone, String region, String langcode, XPushType pushType, String pushToken, XTokenType tokenType) {
        this.mDeviceId = deviceId;
        this.mDeviceModel = deviceModel;
        this.mTimeZone = timeZone;
        this.mRegion = region;
        this.mLangcode = langcode;
        this.mPushType = pushType;
        this.mPushToken = pushToken;
        this.mTokenType = tokenType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public String getRegion() {
        return mRegion;
    }

    public String getLangcode() {
        return mLangcode;
    }

    public XPushType getPushType() {
        return mPushType;
    }

    public String getPushToken() {
        return mPushToken;
    }

    public XTokenType getTokenType() {
        return mTokenType;
    }

    /**
     * Strings are wrapped in single quotes and enums are printed bare, so a null enum shows as
     * null.
     */
    @Override
    public String toString() {
        return "XDeviceInfo{" +
                "mDeviceId='" + mDeviceId + "'" +
                ", mDeviceModel='" + mDeviceModel + "'" +
                ", mTimeZone='" + mTimeZone + "'" +
                ", mRegion='" + mRegion + "'" +
                ", mLangcode='" + mLangcode + "'" +
                ", mPushType=" + mPushType +
                ", mPushToken='" + mPushToken + "'" +
                ", mTokenType=" + mTokenType +
                "}";
    }
}
