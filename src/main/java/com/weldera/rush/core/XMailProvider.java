/*
 * Describes a mail service's connection settings: domain suffix, IMAP and SMTP host, port and SSL
 * flag, plus the account kind and protocol type. The no-argument constructor sets the three
 * Strings to "" and leaves ports at 0, SSL flags false and both enum fields null, so a default
 * provider names no usable server until the fields are filled. XMailAccount holds one of these per
 * account through mProvider.
 */
package com.weldera.rush.core;

import java.io.Serializable;

/**
 * 邮箱服务商
 */
public final class XMailProvider implements Serializable {
    /**
     * 该邮箱服务商的域名后缀
     */
    public String mDomain;
    /**
     * 该邮箱服务商的服务端描述
     */
    public long mMailServerProfile;
    /**
     * Imap地址
     */
    public String mImapAddress;
    /**
     * 该邮箱服务商是否需要ssl加密
     */
    public boolean mImapSsled;
    /**
     * Imap端口
     */
    public int mImapPort;
    /**
     * Smtp地址
     */
    public String mSmtpAddress;
    /**
     * 该邮箱服务商是否需要ssl加密
     */
    public boolean mSmtpSsled;
    /**
     * Smtp端口
     */
    public int mSmtpPort;
    /**
     * 该邮箱服务商的类型
     */
    public XMailAccountType mEnterpriseType;
    /**
     * 该邮箱的服务商属于的协议类型
     */
    public XMailType mMailType;

    /**
     * Port 0 and false SSL flags here are Java defaults rather than server settings; code opening
     * connections has to confirm that real values were assigned.
     */
    public XMailProvider() {
        mDomain = "";
        mImapAddress = "";
        mSmtpAddress = "";
    }

    /**
     * IMAP and SMTP settings follow the same order, address, SSL flag, port, so the two groups are
     * easy to swap by mistake; both ports are plain ints with no range check.
     */
    public XMailProvider(String mDomain,
            long mMailServerProfile,
            String mImapAddress,
            boolean mImapSsled,
            int mImapPort,
            String mSmtpAddress,
            boolean mSmtpSsled,
            int mSmtpPort,
            XMailAccountType mEnterpriseType,
            XMailType mMailType) {
        this.mDomain = mDomain;
        // Stored as a plain long with no lookup or validation here.
        this.mMailServerProfile = mMailServerProfile;
        this.mImapAddress = mImapAddress;
        this.mImapSsled = mImapSsled;
        this.mImapPort = mImapPort;
        this.mSmtpAddress = mSmtpAddress;
        this.mSmtpSsled = mSmtpSsled;
        this.mSmtpPort = mSmtpPort;
        this.mEnterpriseType = mEnterpriseType;
        this.mMailType = mMailType;
    }

    public String getDomain() {
        return mDomain;
    }

    public long getMailServerProfile() {
        return mMailServerProfile;
    }

    public String getImapAddress() {
        return mImapAddress;
    }

    public boolean getImapSsled() {
        return mImapSsled;
    }

    public int getImapPort() {
        return mImapPort;
    }

    public String getSmtpAddress() {
        return mSmtpAddress;
    }

    public boolean getSmtpSsled() {
        return mSmtpSsled;
    }

    public int getSmtpPort() {
        return mSmtpPort;
    }

    public XMailAccountType getEnterpriseType() {
        return mEnterpriseType;
    }

    public XMailType getMailType() {
        return mMailType;
    }

    @Override
    public String toString() {
        return "XMailProvider{" +
                "mDomain='" + mDomain + '\'' +
                ", mMailServerProfile=" + mMailServerProfile +
                ", mImapAddress='" + mImapAddress + '\'' +
                ", mImapSsled=" + mImapSsled +
                ", mImapPort=" + mImapPort +
                ", mSmtpAddress='" + mSmtpAddress + '\'' +
                ", mSmtpSsled=" + mSmtpSsled +
                ", mSmtpPort=" + mSmtpPort +
                ", mEnterpriseType=" + mEnterpriseType +
                ", mMailType=" + mMailType +
                '}';
    }
}
