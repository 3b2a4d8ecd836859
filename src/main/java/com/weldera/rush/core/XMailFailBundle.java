/*
 * Summarizes failures for one account: a total, the most recent timestamp and the To, Cc and Bcc
 * contacts involved. Only mEmail is initialized to "" by the no-argument constructor; the three
 * contact lists stay null and mTotal and mTime start at 0.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fail显示的捆绑模型
 */
public final class XMailFailBundle implements Serializable {
    /**
     * fail的邮箱帐号
     */
    public String mEmail;
    /**
     * fail的总数
     */
    public int mTotal;
    /**
     * fail最近的时间戳
     */
    public long mTime;
    /**
     * To当中的联系人
     */
    public ArrayList<XRushContact> mTo;
    /**
     * Cc当中的联系人
     */
    public ArrayList<XRushContact> mCc;
    /**
     * Bcc当中的联系人
     */
    public ArrayList<XRushContact> mBcc;

    /**
     * Callers walking mTo, mCc or mBcc on a default instance must check each list for null
     * separately, since any of them can be missing.
     */
    public XMailFailBundle() {
        mEmail = "";
    }

    /**
     * Arguments are stored unchanged; mTotal is not derived from the list sizes, so it can differ
     * from the number of contacts held.
     */
    public XMailFailBundle(String mEmail,
            int mTotal,
            long mTime,
            ArrayList<XRushContact> mTo,
            ArrayList<XRushContact> mCc,
            ArrayList<XRushContact> mBcc) {
        this.mEmail = mEmail;
        this.mTotal = mTotal;
        this.mTime = mTime;
        this.mTo = mTo;
        this.mCc = mCc;
        this.mBcc = mBcc;
    }

    public String getEmail() {
        return mEmail;
    }

    public int getTotal() {
        return mTotal;
    }

    public long getTime() {
        return mTime;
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

    @Override
    public String toString() {
        return "XMailFailBundle{" +
                "mEmail='" + mEmail + '\'' +
                ", mTotal=" + mTotal +
                ", mTime=" + mTime +
                ", mTo=" + mTo +
                ", mCc=" + mCc +
                ", mBcc=" + mBcc +
                '}';
    }
}
