/*
 * Reports the state of an attachment query for one message of one account, using two independent
 * flags: whether the query has finished and whether it succeeded.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XQueryMailAttachResult implements Serializable {
    public String mEmail;
    public String mMsgId;
    public boolean mIsFinished;
    public boolean mIsSuccess;

    /**
     * Email and message id start empty and both flags start false, so a fresh instance reads as
     * not finished and not successful.
     */
    public XQueryMailAttachResult() {
        mEmail = "";
        mMsgId = "";
    }

    public XQueryMailAttachResult(String email, String msgId, boolean isFinished, boolean isSuccess) {
        mEmail = email;
        mMsgId = msgId;
        mIsFinished = isFinished;
        mIsSuccess = isSuccess;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public boolean getIsFinished() {
        return mIsFinished;
    }

    public boolean getIsSuccess() {
        return mIsSuccess;
    }

    @Override
    public String toString() {
        return "XQueryMailAttachResult{" +
                "mEmail='" + mEmail + '\'' +
                ", mMsgId='" + mMsgId + '\'' +
                ", mIsFinished=" + mIsFinished +
                ", mIsSuccess=" + mIsSuccess +
                '}';
    }
}
