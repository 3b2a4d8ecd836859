/*
 * Describes one change to a group as a serializable record: an action id, the kind of change from
 * XRushGroupNotifyType, the group's id, owner, user and email contact lists, title, avatar URLs
 * and GroupType, plus the id of the user who acted, a time and an XEmailToUserModel. XRushMessage
 * carries one in its group notice field. Values are only stored and read back; none is checked
 * against the notify type.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class XRushGroupNotify implements Serializable {
    public String mActionId = "";
    public XRushGroupNotifyType mNotifyType;
    public String mGroupId = "";
    public long mOwnerId;
    public ArrayList<XRushContact> mGroupUsers;
    public ArrayList<XRushContact> mGroupEmails;
    public String mTitle = "";
    public long mOpUserId;
    public long mTime;
    public String mAvatarUrl = "";
    public String mAvatarThumbnailUrl = "";
    public GroupType mGroupType;
    public XEmailToUserModel mEmailToUser;

    /**
     * Leaves both lists, the notify type, group type and email model null, numbers at 0 and
     * strings empty.
     */
    public XRushGroupNotify(){};

    /**
     * Keeps the passed lists and model by reference; any argument may be null and is stored
     * unchanged.
     */
    public XRushGroupNotify(String action_id, XRushGroupNotifyType notify_type, String group_id, long owner_id, ArrayList<XRushContact> group_users, ArrayList<XRushContact> group_emails, String title, long op_user_id, long time, String avatar_url, String avatar_thumbnail_url, GroupType group_type, XEmailToUserModel email_to_user)
    {
        mActionId = action_id;
        mNotifyType = notify_type;
        mGroupId = group_id;
        mOwnerId = owner_id;
        mGroupUsers = group_users;
        mGroupEmails = group_emails;
        mTitle = title;
        mOpUserId = op_user_id;
        mTime = time;
        mAvatarUrl = avatar_url;
        mAvatarThumbnailUrl = avatar_thumbnail_url;
        mGroupType = group_type;
        mEmailToUser = email_to_user;
    }

    public String getActionId()
    {
        return mActionId;
    }

    public XRushGroupNotifyType getNotifyType() { return mNotifyType; }

    public String getGroupId()
    {
        return mGroupId;
    }

    public long getOwnerId()
    {
        return mOwnerId;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits by the caller change this
     * notice.
     */
    public ArrayList<XRushContact> getGroupUsers()
    {
        return mGroupUsers;
    }

    public ArrayList<XRushContact> getGroupEmails()
    {
        return mGroupEmails;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public long getOpUserId()
    {
        return mOpUserId;
    }

    public long getTime()
    {
        return mTime;
    }

    public String getAvatarUrl()
    {
        return mAvatarUrl;
    }

    public String getAvatarThumbnailUrl() { return mAvatarThumbnailUrl; }

    public GroupType getGroupType() { return mGroupType; }

    public XEmailToUserModel getEmailToUser() {return mEmailToUser;}

    @Override
    public String
    toString() {
        // Nested lists and the email model print through their own toString; a null one prints as
        // null.
        return "XRushGroupNotify{"
                + "mActionId='" + mActionId + "'"
                + ", mNotifyType=" + mNotifyType
                + ", mGroupId='" + mGroupId + "'"
                + ", mOwnerId=" + mOwnerId
                + ", mGroupUsers=" + mGroupUsers
                + ", mGroupEmails=" + mGroupEmails
                + ", mTitle='" + mTitle + "'"
                + ", mOpUserId=" + mOpUserId
                + ", mTime=" + mTime
                + ", mAvatarUrl='" + mAvatarUrl + "'"
                + ", mAvatarThumbnailUrl='" + mAvatarThumbnailUrl + "'"
                + ", mGroupType=" + mGroupType
                + ", mEmailToUser=" + mEmailToUser
                + "}";
    }
}
