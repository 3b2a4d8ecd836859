/*
 * Holds the header-level view of one message: addressing, the delete, read, flag, answered and
 * forward states, subject, preview, timestamp, and the ids tying it to a thread, bundle and
 * folder. Next to those ids it can also carry the owning XMailBundle and XMailConversation
 * objects, plus labels, attachments and a draft id. The no-argument constructor sets every String
 * field to "" while leaving contacts, lists, linked objects and mType null, so reads of those need
 * null checks.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邮件模型
 */
public final class XMailMessageHead implements Serializable {
    /**
     * 捆绑该邮件的邮箱帐号
     */
    public String mEmail;
    /**
     * 邮件的ID
     */
    public String mMsgId;
    /**
     * 该邮件的发件人
     */
    public XRushContact mFrom;
    /**
     * 该邮件的收件人
     */
    public ArrayList<XRushContact> mTo;
    /**
     * 该邮件的抄送
     */
    public ArrayList<XRushContact> mCc;
    /**
     * 该邮件的密送
     */
    public ArrayList<XRushContact> mBcc;
    /**
     * 是否删除该邮件
     */
    public boolean mIsDelete;
    /**
     * 邮件是否已读
     */
    public boolean mIsRead;
    /**
     * 是否加星
     */
    public boolean mIsFlag;
    /**
     * 是否回复过
     */
    public boolean mIsAnswered;
    /**
     * 是否转发过
     */
    public boolean mIsForward;
    /**
     * 该邮件的预览文本
     */
    public String mPreview;
    /**
     * 该邮件的主题
     */
    public String mSubject;
    /**
     * 该邮件的时间戳
     */
    public long mTime;
    /**
     * 该邮件捆绑该会话的ID
     */
    public String mThreadId;
    /**
     * 该邮件捆绑该组的ID
     */
    public int mBundleId;
    /**
     * 该邮件捆绑该文件夹的ID
     */
    public String mFolderId;
    /**
     * 该邮件的标签名称
     */
    public ArrayList<String> mLabels;
    /**
     * 该邮件捆绑的Bundle
     */
    public XMailBundle mBundle;
    /**
     * 该邮件捆绑的会话
     */
    public XMailConversation mConversation;
    /**
     * 该邮件所在的类型
     */
    public MailMessageType mType;
    /**
     * 该邮件的附件大小
     */
    public int mAttachSize;
    /**
     * 该邮件的附件文件
     */
    public ArrayList<XRushFileInfo> mAttachs;
    /**
     * 该邮件的草稿ID
     */
    public String mDraftId;
    /**
     * 该邮件是否有预览
     */
    public boolean mHasPreview;
    /**
     * 邮件唯一ID
     */
    public String mMailUid;
    /**
     * 公司小图标
     */
    public String mCompanySmallIcon;
    /**
     * 公司大图标
     */
    public String mCompanyBigIcon;

    /**
     * Primitive fields keep Java defaults: mTime, mBundleId and mAttachSize are 0 and every
     * boolean is false, so a fresh head reads as unread, unflagged, not deleted and without
     * preview.
     */
    public XMailMessageHead() {
        mEmail = "";
        mMsgId = "";
        mPreview = "";
        mSubject = "";
        mThreadId = "";
        mFolderId = "";
        mDraftId = "";
        mMailUid = "";
        mCompanySmallIcon = "";
        mCompanyBigIcon = "";
    }

    /**
     * Takes all twenty-eight fields positionally; several adjacent parameters share a type, such
     * as the five booleans from mIsDelete to mIsForward or the three contact lists, so swapping
     * two of them still compiles.
     */
    public XMailMessageHead(String mEmail,
            String mMsgId,
            XRushContact mFrom,
            ArrayList<XRushContact> mTo,
            ArrayList<XRushContact> mCc,
            ArrayList<XRushContact> mBcc,
            boolean mIsDelete,
            boolean mIsRead,
            boolean mIsFlag,
            boolean mIsAnswered,
            boolean mIsForward,
            String mPreview,
            String mSubject,
            long mTime,
            String mThreadId,
            int mBundleId,
            String mFolderId,
            ArrayList<String> mLabels,
            XMailBundle mBundle,
            XMailConversation mConversation,
            MailMessageType mType,
            int mAttachSize,
            ArrayList<XRushFileInfo> mAttachs,
            String mDraftId,
            boolean mHasPreview,
            String mMailUid,
            String mCompanySmallIcon,
            String mCompanyBigIcon) {
        this.mEmail = mEmail;
        this.mMsgId = mMsgId;
        this.mFrom = mFrom;
        this.mTo = mTo;
        this.mCc = mCc;
        this.mBcc = mBcc;
        this.mIsDelete = mIsDelete;
        this.mIsRead = mIsRead;
        this.mIsFlag = mIsFlag;
        this.mIsAnswered = mIsAnswered;
        this.mIsForward = mIsForward;
        this.mPreview = mPreview;
        this.mSubject = mSubject;
        this.mTime = mTime;
        // mThreadId is stored apart from mConversation, and the conversation's own mThreadId is
        // not compared with it.
        this.mThreadId = mThreadId;
        // mBundleId and mBundle are assigned independently, so nothing here keeps the id equal to
        // mBundle.mBundleId; the two agree only if the caller passes matching values.
        this.mBundleId = mBundleId;
        this.mFolderId = mFolderId;
        this.mLabels = mLabels;
        this.mBundle = mBundle;
        this.mConversation = mConversation;
        this.mType = mType;
        // mAttachSize is an int supplied by the caller rather than computed from mAttachs, so it
        // stays unchanged if the attachment list is edited later.
        this.mAttachSize = mAttachSize;
        this.mAttachs = mAttachs;
        this.mDraftId = mDraftId;
        this.mHasPreview = mHasPreview;
        // Stored unchanged beside mMsgId; neither id is derived from the other here.
        this.mMailUid =mMailUid;
        this.mCompanySmallIcon =mCompanySmallIcon;
        this.mCompanyBigIcon = mCompanyBigIcon;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public XRushContact getFrom() {
        return mFrom;
    }

    public ArrayList<XRushContact> getTo() {
        return mTo;
    }

    public ArrayList<XRushContact> getCc() {
        return mCc;
    }

    public ArrayList<XRushContact> getBcc() {
        return mBcc;
    }

    public boolean getIsDelete() {
        return mIsDelete;
    }

    public boolean getIsRead() {
        return mIsRead;
    }

    public boolean getIsFlag() {
        return mIsFlag;
    }

    public boolean getIsAnswered() {
        return mIsAnswered;
    }

    public boolean getIsForward() {
        return mIsForward;
    }

    public String getPreview() {
        return mPreview;
    }

    public String getSubject() {
        return mSubject;
    }

    public long getTime() {
        return mTime;
    }

    public String getThreadId() {
        return mThreadId;
    }

    public int getBundleId() {
        return mBundleId;
    }

    public String getFolderId() {
        return mFolderId;
    }

    public ArrayList<String> getLabels() {
        return mLabels;
    }

    /**
     * Returns the linked bundle object itself, so edits through it affect every head that holds
     * the same reference.
     */
    public XMailBundle getBundle() {
        return mBundle;
    }

    public XMailConversation getConversation() {
        return mConversation;
    }

    /**
     * Null for a head built with the no-argument constructor, since mType is not initialized
     * there.
     */
    public MailMessageType getType() {
        return mType;
    }

    public int getAttachSize() {
        return mAttachSize;
    }

    /**
     * Returns the stored list reference, which may be null; mutating it does not update
     * mAttachSize.
     */
    public ArrayList<XRushFileInfo> getAttachs() {
        return mAttachs;
    }

    public String getDraftId() {
        return mDraftId;
    }

    public boolean getHasPreview() {
        return mHasPreview;
    }

    public String getMailUid() {
        return mMailUid;
    }
    public String getCompanySmallIcon(){
        return  mCompanySmallIcon;
    }

    public String getCompanyBigIcon(){
        return  mCompanyBigIcon;
    }

    @Override
    public String toString() {
        // Concatenates every field, and nested objects such as mBundle and mConversation add their
        // own toString output, so the result grows with their sender and attachment lists.
        return "XMailMessageHead{" +
                "mEmail='" + mEmail + '\'' +
                ", mMsgId='" + mMsgId + '\'' +
                ", mFrom=" + mFrom +
                ", mTo=" + mTo +
                ", mCc=" + mCc +
                ", mBcc=" + mBcc +
                ", mIsDelete=" + mIsDelete +
                ", mIsRead=" + mIsRead +
                ", mIsFlag=" + mIsFlag +
                ", mIsAnswered=" + mIsAnswered +
                ", mIsForward=" + mIsForward +
                ", mPreview='" + mPreview + '\'' +
                ", mSubject='" + mSubject + '\'' +
                ", mTime=" + mTime +
                ", mThreadId='" + mThreadId + '\'' +
                ", mBundleId=" + mBundleId +
                ", mFolderId='" + mFolderId + '\'' +
                ", mLabels=" + mLabels +
                ", mBundle=" + mBundle +
                ", mConversation=" + mConversation +
                ", mType=" + mType +
                ", mAttachSize=" + mAttachSize +
                ", mAttachs=" + mAttachs +
                ", mDraftId='" + mDraftId + '\'' +
                ", mHasPreview=" + mHasPreview +
                ", mMailUid='" + mMailUid + '\'' +
                ", mCompanySmallIcon='" + mCompanySmallIcon + '\'' +
                ", mCompanyBigIcon='" + mCompanyBigIcon + '\'' +
                '}';
    }
}
