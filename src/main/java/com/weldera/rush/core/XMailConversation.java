/*
 * Summarizes one thread within an account: its id, latest senders, message count, newest timestamp
 * and unread count. The no-argument constructor fills only mEmail and mThreadId with ""; mSenders
 * stays null and the counts and time start at 0.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邮件会话模型
 */
public final class XMailConversation implements Serializable {
    /**
     * 捆绑该邮件的邮箱帐号
     */
    public String mEmail;
    /**
     * 邮件会话的ID
     */
    public String mThreadId;
    /**
     * 该邮件会话的最新发件人
     */
    public ArrayList<XMailSenders> mSenders;
    /**
     * 该邮件会话的邮件数
     */
    public int mMessageCount;

    /**
     * 该邮件会话的最新邮件时间戳
     */
    public long mTime;
    /**
     * 该邮件会话未读邮件的数量
     */
    public int mUnreadCount;

    /**
     * With both counts at 0, a default conversation reads as an empty thread with nothing unread
     * until real values are assigned.
     */
    public XMailConversation() {
        mEmail = "";
        mThreadId = "";
    }

    /**
     * Nothing ties mUnreadCount to mMessageCount, so an unread count larger than the message count
     * is kept exactly as passed.
     */
    public XMailConversation(String mEmail,
            String mThreadId,
            ArrayList<XMailSenders> mSenders, int mMessageCount,
            long mTime,
            int mUnreadCount) {
        this.mEmail = mEmail;
        this.mThreadId = mThreadId;
        this.mSenders = mSenders;
        this.mMessageCount = mMessageCount;
        this.mTime = mTime;
        this.mUnreadCount = mUnreadCount;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getThreadId() {
        return mThreadId;
    }

    public ArrayList<XMailSenders> getSenders() {
        return mSenders;
    }

    public int getMessageCount() {
        return mMessageCount;
    }

    public long getTime() {
        return mTime;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    @Override
    public String toString() {
        return "XMailConversation{" +
                "mEmail='" + mEmail + '\'' +
                ", mThreadId='" + mThreadId + '\'' +
                ", mSenders=" + mSenders +
                ", mMessageCount=" + mMessageCount +
                ", mTime=" + mTime +
                ", mUnreadCount=" + mUnreadCount +
                '}';
    }
}
