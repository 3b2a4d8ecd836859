/*
 * Holds one mail account as a serializable record. The no-argument constructor sets every String
 * field to "" so readers see empty text rather than null, while the full constructor stores its
 * arguments as given, nulls included. The getters return the public fields directly, so a value
 * changed through a field is what the matching getter returns next. The provider reference is
 * assigned, not copied, so several accounts can share one XMailProvider object.
 */
package com.weldera.rush.core;

import java.io.Serializable;

/**
 * 邮箱帐号
 */
public final class XMailAccount implements Serializable {
    /**
     * 帐号主键
     */
    public long mAccountId;
    /**
     * 邮箱
     */
    public String mEmail;
    /**
     * 秘钥
     */
    public String mAccessToken;
    /**
     * 刷新秘钥
     */
    public String mRefreshToken;
    /**
     * 是否已经添加
     */
    public boolean mIsRegistered;
    public String mSignature;
    public String mFullname;
    public boolean mIsPrimary;
    /**
     * Left null by the no-argument constructor, unlike the String fields, so callers reading
     * server settings through getProvider must handle that case.
     */
    public XMailProvider mProvider;
    public String mDomainUserName;
    public String mDomainPassword;

    /**
     * Primitive fields keep Java defaults here: mAccountId is 0 and both flags are false, so a
     * fresh account reads as unregistered and not primary.
     */
    public XMailAccount() {
        mEmail = "";
        mAccessToken = "";
        mRefreshToken = "";
        mSignature = "";
        mFullname = "";
        mDomainUserName = "";
        mDomainPassword = "";
    }

    /**
     * The parameters shadow the fields of the same name, which is why each assignment needs the
     * this prefix; without it the fields would stay at their defaults.
     */
    public XMailAccount(long mAccountId,
            String mEmail,
            String mAccessToken,
            String mRefreshToken,
            boolean mIsRegistered,
            String mSignature,
            String mFullname,
            boolean mIsPrimary,
            XMailProvider mProvider,
            String mDomainUserName,
            String mDomainPassword) {
        this.mAccountId = mAccountId;
        this.mEmail = mEmail;
        this.mAccessToken = mAccessToken;
        this.mRefreshToken = mRefreshToken;
        this.mIsRegistered = mIsRegistered;
        this.mSignature = mSignature;
        this.mFullname = mFullname;
        this.mIsPrimary = mIsPrimary;
        this.mProvider = mProvider;
        this.mDomainUserName = mDomainUserName;
        this.mDomainPassword = mDomainPassword;
    }

    public long getAccountId() {
        return mAccountId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public boolean getIsRegistered() {
        return mIsRegistered;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getFullname() {
        return mFullname;
    }

    public boolean getIsPrimary() {
        return mIsPrimary;
    }

    public XMailProvider getProvider() {
        return mProvider;
    }

    public String getDomainUserName() {
        return mDomainUserName;
    }

    public String getDomainPassword() {
        return mDomainPassword;
    }

    @Override
    public String toString() {
        return "XMailAccount{" +
                "mAccountId=" + mAccountId +
                ", mEmail='" + mEmail + '\'' +
                ", mAccessToken='" + mAccessToken + '\'' +
                ", mRefreshToken='" + mRefreshToken + '\'' +
                ", mIsRegistered=" + mIsRegistered +
                ", mSignature='" + mSignature + '\'' +
                ", mFullname='" + mFullname + '\'' +
                ", mIsPrimary=" + mIsPrimary +
                ", mProvider=" + mProvider +
                ", mDomainUserName='" + mDomainUserName + '\'' +
                ", mDomainPassword='" + mDomainPassword + '\'' +
                '}';
    }
}
