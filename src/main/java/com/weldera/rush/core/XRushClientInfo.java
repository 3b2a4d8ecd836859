/*
 * Carries the client's session and device description as a Serializable bag of sixteen public
 * fields with one getter each. It covers the user id, email, anonymity flag, device and access
 * credentials, API, system and app versions, language, push registration, a signature and a bundle
 * id. There are no setters, so callers either fill it through the all-fields constructor or start
 * from the empty one and assign the public fields directly.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XRushClientInfo implements Serializable {

    public long mRushId;
    public String mEmail;
    public boolean mIsAnonymousUser;
    public String mDeviceId;
    public String mAccessId;
    public String mAccessToken;
    public String mApiId;
    public String mApiVersion;
    public String mDeviceModel;
    public String mSystemVersion;
    public String mAppVersion;
    public String mLangCode;
    public String mPushToken;
    /**
     * The push type is kept as free text, not as an enum value, and the default constructor leaves
     * it empty.
     */
    public String mPushType;
    public String mSignture;
    public String mBundleId;

    /**
     * Every String field starts as an empty string and mRushId as 0. mIsAnonymousUser keeps its
     * default false, so a default instance describes a non-anonymous user with no id.
     */
    public XRushClientInfo() {
        mRushId = 0;
        mEmail = "";
        mDeviceId = "";
        mAccessId = "";
        mAccessToken = "";
        mApiId = "";
        mApiVersion = "";
        mDeviceModel = "";
        mSystemVersion = "";
        mAppVersion = "";
        mLangCode = "";
        mPushToken = "";
        mPushType = "";
        mSignture = "";
        mBundleId = "";
    }

    /**
     * Takes all sixteen values positionally in field order. Most are Strings, so swapping two of
     * them (apiId and apiVersion, or pushToken and pushType) still compiles and only shows up in
     * the stored data. Nothing is validated.
     */
    public XRushClientInfo(long rushId, String email, boolean isAnonymousUser, String deviceId, String accessId, String accessToken, String apiId, String apiVersion, String deviceModel, String systemVersion, String appVersion, String langCode, String pushToken, String pushType, String signture, String bundleId) {
        mRushId = rushId;
        mEmail = email;
        mIsAnonymousUser = isAnonymousUser;
        mDeviceId = deviceId;
        mAccessId = accessId;
        mAccessToken = accessToken;
        mApiId = apiId;
        mApiVersion = apiVersion;
        mDeviceModel = deviceModel;
        mSystemVersion = systemVersion;
        mAppVersion = appVersion;
        mLangCode = langCode;
        mPushToken = pushToken;
        mPushType = pushType;
        mSignture = signture;
        mBundleId = bundleId;
    }

    public long getRushId() {
        return mRushId;
    }

    public String getEmail() {
        return mEmail;
    }

    public boolean getIsAnonymousUser() {
        return mIsAnonymousUser;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getAccessId() {
        return mAccessId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getApiId() {
        return mApiId;
    }

    public String getApiVersion() {
        return mApiVersion;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getSystemVersion() {
        return mSystemVersion;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getLangCode() {
        return mLangCode;
    }

    public String getPushToken() {
        return mPushToken;
    }

    public String getPushType() {
        return mPushType;
    }

    public String getSignture() {
        return mSignture;
    }

    public String getBundleId() {
        return mBundleId;
    }

    /**
     * Lists all sixteen fields in declaration order, wrapping String values in single quotes and
     * leaving the long and boolean bare.
     */
    @Override
    public String toString() {
        return "XRushClientInfo{" +
                "mRushId=" + mRushId +
                ", mEmail='" + mEmail + '\'' +
                ", mIsAnonymousUser=" + mIsAnonymousUser +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mAccessId='" + mAccessId + '\'' +
                ", mAccessToken='" + mAccessToken + '\'' +
                ", mApiId='" + mApiId + '\'' +
                ", mApiVersion='" + mApiVersion + '\'' +
                ", mDeviceModel='" + mDeviceModel + '\'' +
                ", mSystemVersion='" + mSystemVersion + '\'' +
                ", mAppVersion='" + mAppVersion + '\'' +
                ", mLangCode='" + mLangCode + '\'' +
                ", mPushToken='" + mPushToken + '\'' +
                ", mPushType='" + mPushType + '\'' +
                ", mSignture='" + mSignture + '\'' +
                ", mBundleId='" + mBundleId + '\'' +
                '}';
    }
}
