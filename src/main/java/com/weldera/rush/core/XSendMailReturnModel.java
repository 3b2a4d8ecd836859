/*
 * Pairs a mail message head with a mail body in one serializable value.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XSendMailReturnModel implements Serializable {
    public XMailMessageHead mMsgHead;
    public XMailBody mMsgBody;

    public XSendMailReturnModel() {}

    /**
     * Stores both references as given, so either may be null.
     */
    public XSendMailReturnModel(XMailMessageHead MsgHead, XMailBody MsgBody) {
        mMsgHead = MsgHead;
        mMsgBody = MsgBody;
    }

    public XMailMessageHead getMsgHead() {
        return mMsgHead;
    }

    public XMailBody getMsgBody() {
        return mMsgBody;
    }

    @Override
    public String toString() {
        return "XSendMailReturnModel{" +
                "mMsgHead=" + mMsgHead +
                ", mMsgBody=" + mMsgBody +
                '}';
    }
}
