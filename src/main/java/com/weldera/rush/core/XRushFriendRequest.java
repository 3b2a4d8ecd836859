/*
 * Holds one friend request as a plain serializable record: sender and recipient ids, an opaque
 * byte payload, a status from XRushFriendRequestStatus, a time, a message, and the name, email and
 * avatar URL of each side. Fields are public and also exposed through getters, so callers may read
 * or set them either way. No method checks or links the values, so keeping them consistent is up
 * to the code that fills them.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XRushFriendRequest implements Serializable {
    public long mFromId;
    public long mToId;
    public byte[] mInfo;
    public XRushFriendRequestStatus mStatus;
    public long mTime;
    public String mMessage = "";
    public String mFromName = "";
    public String mFromEmail = "";
    public String mFromAvatarUrl = "";
    public String mToName = "";
    public String mToEmail = "";
    public String mToAvatarUrl = "";

    /**
     * Leaves the ids and time at 0, the info array and status null, and every text field as the
     * empty string it was declared with.
     */
    public XRushFriendRequest(){};

    /**
     * Copies each argument into its field as given, with no checks, so a null string passed here
     * replaces the empty-string default.
     */
    public XRushFriendRequest(long from_id, long to_id, byte[] info, XRushFriendRequestStatus status, long time, String message, String from_name, String from_email, String from_avatar_url, String to_name, String to_email, String to_avatar_url)
    {
        mFromId = from_id;
        mToId = to_id;
        mInfo = info;
        mStatus = status;
        mTime = time;
        mMessage = message;
        mFromName = from_name;
        mFromEmail = from_email;
        mFromAvatarUrl = from_avatar_url;
        mToName = to_name;
        mToEmail = to_email;
        mToAvatarUrl = to_avatar_url;
    }

    public long getFromId()
    {
        return mFromId;
    }
    public long getToId()
    {
        return mToId;
    }

    /**
     * Returns the stored array itself, so writes to it show up in this request.
     */
    public byte[] getInfo()
    {
        return mInfo;
    }

    public XRushFriendRequestStatus getStatus()
    {
        return mStatus;
    }

    public long getTime()
    {
        return mTime;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public String getFromName() { return mFromName; }
    public String getFromEmail() {return mFromEmail; }
    public String getFromAvatarUrl() {return mFromAvatarUrl; }
    public String getToName() { return mToName; }
    public String getToEmail() {return mToEmail; }
    public String getToAvatarUrl() {return mToAvatarUrl; }

    @Override
    public String
    toString() {
        return "XRushFriendRequest{"
                + "mFromId=" + mFromId
                + ", mToId=" + mToId
                + ", mInfo=" + mInfo
                + ", mStatus=" + mStatus
                + ", mTime=" + mTime
                + ", mMessage='" + mMessage + "'"
                + ", mFromName='" + mFromName + "'"
                + ", mFromEmail='" + mFromEmail + "'"
                + ", mFromAvatarUrl='" + mFromAvatarUrl + "'"
                + ", mToName='" + mToName + "'"
                + ", mToEmail='" + mToEmail + "'"
                + ", mToAvatarUrl='" + mToAvatarUrl + "'"
                + "}";
    }
}
