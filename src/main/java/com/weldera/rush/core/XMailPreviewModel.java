/*
 * Pairs a message id with its preview text. Both fields start as "" in the no-argument
 * constructor, while the two-argument constructor keeps whatever it receives, null included.
 */
package com.weldera.rush.core;

import java.io.Serializable;

/**
 * 邮件预览内容
 */
public final class XMailPreviewModel implements Serializable {
    /**
     * 邮件的ID
     */
    public String mMsgId;
    /**
     * 该邮件的预览文本
     */
    public String mPreview;

    public XMailPreviewModel() {
        mMsgId = "";
        mPreview = "";
    }

    public XMailPreviewModel(String mMsgId, String mPreview) {
        this.mMsgId = mMsgId;
        this.mPreview = mPreview;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getPreview() {
        return mPreview;
    }

    @Override
    public String toString() {
        return "XMailPreviewModel{" +
                "mMsgId='" + mMsgId + '\'' +
                ", mPreview='" + mPreview + '\'' +
                '}';
    }
}
