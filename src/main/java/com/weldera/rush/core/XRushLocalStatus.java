/*
 * Wraps a single unread count in a serializable record; the no-argument constructor leaves it at 0
 * and nothing limits its range.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XRushLocalStatus implements Serializable {
    public int mUnreadCount;

    public XRushLocalStatus(){};

    public XRushLocalStatus(int unread_count)
    {
        mUnreadCount = unread_count;
    }

    public int getUnreadCount()
    {
        return mUnreadCount;
    }

    @Override
    public String
    toString() {
        return "XRushLocalStatus{"
                + "mUnreadCount=" + mUnreadCount
                + "}";
    }
}
