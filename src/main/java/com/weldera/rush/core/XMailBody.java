/*
 * Carries a message's full body, preview text and attachment list, keyed by account email and
 * message id. The no-argument constructor turns every String into "" but leaves mAttachs null, so
 * code iterating attachments must check for null first.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邮件详情
 */
public final class XMailBody implements Serializable {
    public String mEmail;
    public String mMsgId;
    public String mBody;
    public String mPreview;
    /**
     * The list reference is stored and returned as is, so a caller mutating the list obtained from
     * getAttachs changes this body too.
     */
    public ArrayList<XRushFileInfo> mAttachs;

    public XMailBody() {
        mEmail = "";
        mMsgId = "";
        mBody = "";
        mPreview = "";
    }

    public XMailBody(String mEmail,
            String mMsgId,
            String mBody,
            String mPreview,
            ArrayList<XRushFileInfo> mAttachs) {
        this.mEmail = mEmail;
        this.mMsgId = mMsgId;
        this.mBody = mBody;
        this.mPreview = mPreview;
        this.mAttachs = mAttachs;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getBody() {
        return mBody;
    }

    public String getPreview() {
        return mPreview;
    }

    public ArrayList<XRushFileInfo> getAttachs() {
        return mAttachs;
    }

    @Override
    public String toString() {
        return "XMailBody{" +
                "mEmail='" + mEmail + '\'' +
                ", mMsgId='" + mMsgId + '\'' +
                ", mBody='" + mBody + '\'' +
                ", mPreview='" + mPreview + '\'' +
                ", mAttachs=" + mAttachs +
                '}';
    }
}
