/*
 * Holds one group as a serializable record: its string id, owner id, two XRushContact lists held
 * as rush and mail contacts, title, avatar and thumbnail URLs, date, GroupType, a deleted flag,
 * mail uid, subject and sender email, and a local flag. Fields are public and mirrored by plain
 * getters. No method checks or derives any value, so keeping the fields consistent is up to the
 * code that fills them.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class XRushGroup implements Serializable {
    public String mGroupId = "";
    public long mOwnerId;
    public ArrayList<XRushContact> mRushContacts;
    public ArrayList<XRushContact> mMailContacts;
    public String mTitle = "";
    public String mAvatarUrl = "";
    public String mAvatarThumbnailUrl = "";
    public long mDate;
    public GroupType mType;
    public boolean mIsDeleted;
    public String mMailUid = "";
    public String mMailSubject = "";
    public String mFromEmail = "";
    public boolean mIsLocal;

    /**
     * Leaves both contact lists and the type null, numbers at 0, flags false and text fields as
     * empty strings.
     */
    public XRushGroup(){};

    /**
     * Stores each argument as given; the two lists are kept by reference, not copied, and a null
     * string replaces the empty default.
     */
    public XRushGroup(String group_id, long owner_id, ArrayList<XRushContact> rush_contacts, ArrayList<XRushContact> mail_contacts, String title, String avatar_url, String avatar_thumbnail_url, long date, GroupType type, boolean is_deleted, String mail_uid, String mail_subject, String from_email, boolean is_local)
    {
        mGroupId = group_id;
        mOwnerId = owner_id;
        mRushContacts = rush_contacts;
        mMailContacts = mail_contacts;
        mTitle = title;
        mAvatarUrl = avatar_url;
        mAvatarThumbnailUrl = avatar_thumbnail_url;
        mDate = date;
        mType = type;
        mIsDeleted = is_deleted;
        mMailUid = mail_uid;
        mMailSubject = mail_subject;
        mFromEmail = from_email;
        mIsLocal = is_local;
    }

    public String getGroupId()
    {
        return mGroupId;
    }

    public long getOwnerId()
    {
        return mOwnerId;
    }

    /**
     * Returns the live list held by this group, or null when it was never set; changes to it
     * change the group.
     */
    public ArrayList<XRushContact> getRushContacts()
    {
        return mRushContacts;
    }

    public ArrayList<XRushContact> getMailContacts()
    {
        return mMailContacts;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public String getAvatarUrl()
    {
        return mAvatarUrl;
    }

    public String getAvatarThumbnailUrl()
    {
        return mAvatarThumbnailUrl;
    }

    public long getDate()
    {
        return mDate;
    }

    public GroupType getType()
    {
        return mType;
    }

    public boolean getIsDeleted()
    {
        return mIsDeleted;
    }

    public String getMailUid()
    {
        return mMailUid;
    }

    public String getMailSubject()
    {
        return mMailSubject;
    }

    public String getFromEmail()
    {
        return mFromEmail;
    }

    public boolean getIsLocal()
    {
        return mIsLocal;
    }

    @Override
    public String
    toString() {
        // The contact lists print through ArrayList's own toString, which calls toString on each
        // XRushContact; a null list prints as null.
        return "XRushGroup{"
                + "mGroupId='" + mGroupId + "'"
                + ", mOwnerId=" + mOwnerId
                + ", mRushContacts=" + mRushContacts
                + ", mMailContacts=" + mMailContacts
                + ", mTitle='" + mTitle + "'"
                + ", mAvatarUrl='" + mAvatarUrl + "'"
                + ", mAvatarThumbnailUrl='" + mAvatarThumbnailUrl + "'"
                + ", mDate=" + mDate
                + ", mType=" + mType
                + ", mIsDeleted=" + mIsDeleted
                + ", mMailUid='" + mMailUid + "'"
                + ", mMailSubject='" + mMailSubject + "'"
                + ", mFromEmail='" + mFromEmail + "'"
                + ", mIsLocal=" + mIsLocal
                + "}";
    }
}
