/*
 * Holds one user's mail and chat alert, do-not-disturb, badge, preview and week-start settings as
 * a serializable value object. The fields are public and mutable, so callers may read them through
 * the getters or set them directly. Nothing is validated, so any field may be null or out of step
 * with the others.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XUserSettings implements Serializable {
    public MailAlertType mMailAlert;
    public ChatAlertType mChatAlert;
    public boolean mDoNotDisturb;
    public XUserAlertTime mStartTime;
    public XUserAlertTime mEndTime;
    public boolean mIsVip;
    public AppBadgeType mAppBadge;
    public boolean mNeedShowPreview;
    public XRushFirstDayOfWeek mFirstDayOfWeek;

    /**
     * Leaves every object field null and every boolean false until callers assign the public
     * fields.
     */
    public XUserSettings() {
    }

    /**
     * Stores each argument by reference, with no null checks or copying, so the caller's
     * XUserAlertTime objects stay shared with this instance.
     */
    public XUserSettings(MailAlertType mailAlert, ChatAlertType chatAlert, boolean doNotDisturb,
            XUserAlertTime startTime, XUserAlertTime endTime, boolean isVip, AppBadgeType appBadge,
            boolean needShowPreview, XRushFirstDayOfWeek firstDayOfWeek) {
        mMailAlert = mailAlert;
        mChatAlert = chatAlert;
        mDoNotDisturb = doNotDisturb;
        mStartTime = startTime;
        mEndTime = endTime;
        mIsVip = isVip;
        mAppBadge = appBadge;
        mNeedShowPreview = needShowPreview;
        mFirstDayOfWeek = firstDayOfWeek;
    }

    public MailAlertType getMailAlert() {
        return mMailAlert;
    }

    public ChatAlertType getChatAlert() {
        return mChatAlert;
    }

    public boolean getDoNotDisturb() {
        return mDoNotDisturb;
    }

    public XUserAlertTime getStartTime() {
        return mStartTime;
    }

    public XUserAlertTime getEndTime() {
        return mEndTime;
    }

    public boolean getIsVip() {
        return mIsVip;
    }

    public AppBadgeType getAppBadge() {
        return mAppBadge;
    }

    public boolean getNeedShowPreview() {
        return mNeedShowPreview;
    }

    public XRushFirstDayOfWeek getFirstDayOfWeek() {
        return mFirstDayOfWeek;
    }


    @Override
    public String toString() {
        // String concatenation turns null fields into the text null, so a partly filled instance
        // prints without throwing.
        return "XUserSettings{" +
                "mMailAlert=" + mMailAlert +
                ", mChatAlert=" + mChatAlert +
                ", mDoNotDisturb=" + mDoNotDisturb +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mIsVip=" + mIsVip +
                ", mAppBadge=" + mAppBadge +
                ", mNeedShowPreview=" + mNeedShowPreview +
                ", mFirstDayOfWeek=" + mFirstDayOfWeek +
                '}';
    }
}
