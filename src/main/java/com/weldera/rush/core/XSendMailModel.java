/*
 * Gathers the data for one outgoing message into a single mutable, serializable value: ids, sender
 * address, recipient and reply lists, a body in two forms, subject, thread, attachments, MIME type
 * and a time. It does no checks or copies, so lists and nested objects are held by reference.
 * toString prints every field in full. No serialVersionUID is declared, so changing the set of
 * members changes the derived one and can break reading older serialized copies.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class XSendMailModel implements Serializable {
    /**
     * Each String field starts empty, but the full constructor replaces it with the passed value,
     * null included.
     */
    public String mOpId = "";
    public String mMailId = "";
    public String mDraftId = "";
    public String mEmail = "";
    /**
     * To, Cc, Bcc and the reply list are four independent contact lists, each null until set;
     * nothing here removes duplicates across them.
     */
    public ArrayList<XRushContact> mTo;
    public ArrayList<XRushContact> mCc;
    public ArrayList<XRushContact> mBcc;
    public ArrayList<XRushContact> mReplyList;
    /**
     * A plain flag stored beside mReplyList; nothing here derives either one from the other.
     */
    public boolean mIsReplyAll;
    /**
     * The plain and rich body forms are kept side by side, and nothing here keeps them in step.
     */
    public String mPlainContent = "";
    public String mContent = "";
    public String mSubject = "";
    public String mThreadId = "";
    /**
     * Uses XRushFileInfo, the same type XRushTask uses for its files; null until set.
     */
    public ArrayList<XRushFileInfo> mAttachs;
    /**
     * Null after the no-argument constructor.
     */
    public XMailMimeType mMimeType;
    /**
     * A raw long with no unit enforced here.
     */
    public long mTime;
    public String mOldMailId = "";

    public XSendMailModel() {}

    /**
     * Assigns all 17 parameters in declaration order. Nine of them are Strings and four are
     * contact lists, so swapped arguments compile unnoticed and the order must be matched
     * carefully.
     */
    public XSendMailModel(String OpId,
                          String MailId,
                          String DraftId,
                          String Email,
                          ArrayList<XRushContact> To,
                          ArrayList<XRushContact> Cc,
                          ArrayList<XRushContact> Bcc,
                          ArrayList<XRushContact> ReplyList,
                          boolean IsReplyAll,
                          String PlainContent,
                          String Content,
                          String Subject,
                          String ThreadId,
                          ArrayList<XRushFileInfo> Attachs,
                          XMailMimeType MimeType,
                          long Time,
                          String OldMailId) {
        mOpId = OpId;
        mMailId = MailId;
        mDraftId = DraftId;
        mEmail = Email;
        mTo = To;
        mCc = Cc;
        mBcc = Bcc;
        mReplyList = ReplyList;
        mIsReplyAll = IsReplyAll;
        mPlainContent = PlainContent;
        mContent = Content;
        mSubject = Subject;
        mThreadId = ThreadId;
        mAttachs = Attachs;
        mMimeType = MimeType;
        mTime = Time;
        mOldMailId = OldMailId;
    }

    public String getOpId() {
        return mOpId;
    }

    public String getMailId() {
        return mMailId;
    }

    public String getDraftId() {
        return mDraftId;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Returns the stored list itself, not a copy; the same applies to every list getter here.
     */
    public ArrayList<XRushContact> getTo() {
        return mTo;
    }

    public ArrayList<XRushContact> getCc() {
        return mCc;
    }

    public ArrayList<XRushContact> getBcc() {
        return mBcc;
    }

    public ArrayList<XRushContact> getReplyList() {
        return mReplyList;
    }

    public boolean getIsReplyAll() {
        return mIsReplyAll;
    }

    public String getPlainContent() {
        return mPlainContent;
    }

    public String getContent() {
        return mContent;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getThreadId() {
        return mThreadId;
    }

    public ArrayList<XRushFileInfo> getAttachs() {
        return mAttachs;
    }

    public XMailMimeType getMimeType() {
        return mMimeType;
    }

    public long getTime() {
        return mTime;
    }

    public String getOldMailId() {
        return mOldMailId;
    }

    @Override
    public String toString() {
        // Quotes String fields and prints lists through their own toString. Both body forms appear
        // in full, so the output grows with the message size.
        return "XSendMailModel{" +
                "mOpId='" + mOpId + '\'' +
                ", mMailId='" + mMailId + '\'' +
                ", mDraftId='" + mDraftId + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mTo=" + mTo +
                ", mCc=" + mCc +
                ", mBcc=" + mBcc +
                ", mReplyList=" + mReplyList +
                ", mIsReplyAll=" + mIsReplyAll +
                ", mPlainContent='" + mPlainContent + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mSubject='" + mSubject + '\'' +
                ", mThreadId='" + mThreadId + '\'' +
                ", mAttachs=" + mAttachs +
                ", mMimeType=" + mMimeType +
                ", mTime=" + mTime +
                ", mOldMailId='" + mOldMailId + '\'' +
                '}';
    }
}
