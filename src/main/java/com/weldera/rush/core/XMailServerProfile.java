/*
 * Maps a domain suffix to a short name for its mail server. Both fields start as "" in the
 * no-argument constructor, and the two-argument constructor stores its arguments as given, null
 * included.
 */
package com.weldera.rush.core;

import java.io.Serializable;

/**
 * 邮局地址
 */
public final class XMailServerProfile implements Serializable {
    /**
     * 该域名的邮局别称
     */
    public String mName;
    /**
     * 该邮局服务的域名后缀
     */
    public String mDomain;

    public XMailServerProfile() {
        mName = "";
        mDomain = "";
    }

    public XMailServerProfile(String mName, String mDomain) {
        this.mName = mName;
        this.mDomain = mDomain;
    }

    public String getName() {
        return mName;
    }

    public String getDomain() {
        return mDomain;
    }

    @Override
    public String toString() {
        return "XMailServerProfile{" +
                "mName='" + mName + '\'' +
                ", mDomain='" + mDomain + '\'' +
                '}';
    }
}
