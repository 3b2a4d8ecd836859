/*
 * Serializable pair of a count and a message head. The fields are public and also exposed through
 * getters; the no-arg constructor leaves mCount at 0 and mMessage null.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XAppNotifyMail implements Serializable {
    public int mCount;
    public XMailMessageHead mMessage;

    public XAppNotifyMail() {
    }

    public XAppNotifyMail(int count, XMailMessageHead message) {
        this.mCount = count;
        this.mMessage = message;
    }

    public int getCount() {
        return mCount;
    }

    public XMailMessageHead getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "XAppNotifyMail{" +
                "mCount=" + mCount +
                ", mMessage=" + mMessage +
                "}";
    }
}
