/*
 * Carries three separate int counters, for mail, chat and friend requests, in one serializable
 * value with getters and a toString.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XRushUnreadModel implements Serializable {
    public int mMailCount;
    public int mChatCount;
    public int mFriendRequestCount;

    public XRushUnreadModel() {}

    /**
     * Takes the counts as given; nothing here rejects negative values or sums them.
     */
    public XRushUnreadModel(int MailCount, int ChatCount, int FriendRequestCount) {
        mMailCount = MailCount;
        mChatCount = ChatCount;
        mFriendRequestCount = FriendRequestCount;
    }

    public int getMailCount() {
        return mMailCount;
    }

    public int getChatCount() {
        return mChatCount;
    }

    public int getFriendRequestCount() {
        return mFriendRequestCount;
    }

    @Override
    public String toString() {
        return "XRushUnreadModel{" +
                "mMailCount=" + mMailCount +
                ", mChatCount=" + mChatCount +
                ", mFriendRequestCount=" + mFriendRequestCount +
                '}';
    }
}
