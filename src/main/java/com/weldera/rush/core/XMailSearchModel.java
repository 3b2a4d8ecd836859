/*
 * Records one search match: the key text, the matched contact, the kind of search and a timestamp.
 * Only mKey gets "" in the no-argument constructor; mContact and mType stay null and mTime is 0.
 */
package com.weldera.rush.core;

import java.io.Serializable;

/**
 * 搜索字符所匹配的邮箱地址
 */
public final class XMailSearchModel implements Serializable {
    /**
     * 关键字
     */
    public String mKey;
    /**
     * 联系人结构
     */
    public XRushContact mContact;
    /**
     * 搜索类型
     */
    public XMailSearchType mType;
    /**
     * 时间戳
     */
    public long mTime;

    public XMailSearchModel() {
        mKey = "";
    }

    /**
     * Stores the arguments unchanged; a null mContact is accepted whatever mType is, with no
     * consistency check between them.
     */
    public XMailSearchModel(String mKey, XRushContact mContact, XMailSearchType mType, long mTime) {
        this.mKey = mKey;
        this.mContact = mContact;
        this.mType = mType;
        this.mTime = mTime;
    }

    public String getKey() {
        return mKey;
    }

    public XRushContact getContact() {
        return mContact;
    }

    public XMailSearchType getType() {
        return mType;
    }

    public long getTime() {
        return mTime;
    }

    @Override
    public String toString() {
        return "XMailSearchModel{" +
                "mKey='" + mKey + '\'' +
                ", mContact=" + mContact +
                ", mType=" + mType +
                ", mTime=" + mTime +
                '}';
    }
}
