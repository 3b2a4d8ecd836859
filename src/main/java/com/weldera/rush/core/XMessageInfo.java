/*
 * Holds one message's identity (account email, message id, thread id, a bundle id and a
 * star-or-unread count for its thread) as a Serializable value with public fields and matching
 * getters.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XMessageInfo implements Serializable {
    public String mEmail;
    public String mMsgId;
    public String mThreadId;
    public int mBundleId;
    public int mStarOrUnreadCountInThread;

    /**
     * The strings start empty rather than null, so the getters and toString never yield null after
     * this constructor. Both ints start at 0.
     */
    public XMessageInfo() {
        mEmail = "";
        mMsgId = "";
        mThreadId = "";
    }

    /**
     * Stores the arguments as given, with no null or range checks.
     */
    public XMessageInfo(String email, String msgId, String threadId, int bundleId, int starOrUnreadCountInThread) {
        mEmail = email;
        mMsgId = msgId;
        mThreadId = threadId;
        mBundleId = bundleId;
        mStarOrUnreadCountInThread = starOrUnreadCountInThread;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getThreadId() {
        return mThreadId;
    }

    public int getBundleId() {
        return mBundleId;
    }

    public int getStarOrUnreadCountInThread() {
        return mStarOrUnreadCountInThread;
    }

    @Override
    public String toString() {
        return "XMessageInfo{" +
                "mEmail='" + mEmail + '\'' +
                ", mMsgId='" + mMsgId + '\'' +
                ", mThreadId='" + mThreadId + '\'' +
                ", mBundleId=" + mBundleId +
                ", mStarOrUnreadCountInThread=" + mStarOrUnreadCountInThread +
                '}';
    }
}
