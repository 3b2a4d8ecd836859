/*
 * Describes a bundle of mail under one account: name, numeric id, unread count, recent senders,
 * latest timestamp and an offset value. Only mEmail and mName are set to "" by the no-argument
 * constructor; mSenders stays null, and the numeric and boolean fields keep Java defaults of 0 and
 * false.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 捆绑邮件模型
 */
public final class XMailBundle implements Serializable {
    /**
     * 捆绑该邮件的邮箱帐号
     */
    public String mEmail;
    /**
     * 捆绑邮件的ID
     */
    public int mBundleId;
    /**
     * 捆绑邮件的名字
     */
    public String mName;
    /**
     * 捆绑邮件里未读邮件的数量
     */
    public int mUnreadCount;
    /**
     * 捆绑邮件的发件人
     */
    public ArrayList<XMailSenders> mSenders;
    /**
     * 最新邮件的时间戳
     */
    public long mTime;
    /**
     * 捆绑邮件里是否有邮件
     */
    public boolean mIsEmpty;
    /**
     * 偏移值
     */
    public long mOffset;

    /**
     * mIsEmpty defaults to false here, so a default bundle does not report itself as empty even
     * though it holds no senders; the flag must be set explicitly when a bundle is built this way.
     */
    public XMailBundle() {
        mEmail = "";
        mName = "";
    }

    /**
     * Stores every argument unchanged, including the sender list reference, so later edits to that
     * list are seen by this bundle; mUnreadCount is not checked against the senders' read flags.
     */
    public XMailBundle(String mEmail,
            int mBundleId,
            String mName,
            int mUnreadCount,
            ArrayList<XMailSenders> mSenders,
            long mTime,
            boolean mIsEmpty,
            long mOffset) {
        this.mEmail = mEmail;
        this.mBundleId = mBundleId;
        this.mName = mName;
        this.mUnreadCount = mUnreadCount;
        this.mSenders = mSenders;
        this.mTime = mTime;
        this.mIsEmpty = mIsEmpty;
        this.mOffset = mOffset;
    }

    public String getEmail() {
        return mEmail;
    }

    public int getBundleId() {
        return mBundleId;
    }

    public String getName() {
        return mName;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public ArrayList<XMailSenders> getSenders() {
        return mSenders;
    }

    public long getTime() {
        return mTime;
    }

    public boolean getIsEmpty() {
        return mIsEmpty;
    }

    public long getOffset() {
        return mOffset;
    }

    @Override
    public String toString() {
        return "XMailBundle{" +
                "mEmail='" + mEmail + '\'' +
                ", mBundleId=" + mBundleId +
                ", mName='" + mName + '\'' +
                ", mUnreadCount=" + mUnreadCount +
                ", mSenders=" + mSenders +
                ", mTime=" + mTime +
                ", mIsEmpty=" + mIsEmpty +
                ", mOffset=" + mOffset +
                '}';
    }
}
