/*
 * Serializable result of a contact search keyed by mKey. It holds a count and lists of friends,
 * groups and mail contacts, plus group members kept in a nested XContactSearchGroupMemberModel.
 * The fields are public and also read through getters.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class XContactSearchModel implements Serializable {
    /**
     * Starts as an empty string, so callers and toString see a non-null key after the no-arg
     * constructor. The full constructor replaces it with whatever is passed, null included.
     */
    public String mKey = "";
    /**
     * Set independently of the lists; nothing here keeps it equal to their sizes.
     */
    public int mCount;
    public ArrayList<XRushContact> mFriendList;
    public ArrayList<XRushGroup> mGroupList;
    public ArrayList<XRushContact> mMailContactList;
    public XContactSearchGroupMemberModel mGroupMemberList;

    public XContactSearchModel() {
    }

    public XContactSearchModel(String key, int count, ArrayList<XRushContact> friendList, ArrayList<XRushGroup> groupList, ArrayList<XRushContact> mailContactList, XContactSearchGroupMemberModel groupMemberList) {
        this.mKey = key;
        this.mCount = count;
        this.mFriendList = friendList;
        this.mGroupList = groupList;
        this.mMailContactList = mailContactList;
        this.mGroupMemberList = groupMemberList;
    }

    public String getKey() {
        return mKey;
    }

    public int getCount() {
        return mCount;
    }

    public ArrayList<XRushContact> getFriendList() {
        return mFriendList;
    }

    public ArrayList<XRushGroup> getGroupList() {
        return mGroupList;
    }

    public ArrayList<XRushContact> getMailContactList() {
        return mMailContactList;
    }

    public XContactSearchGroupMemberModel getGroupMemberList() {
        return mGroupMemberList;
    }

    @Override
    public String toString() {
        return "XContactSearchModel{" +
                "mKey='" + mKey + "'" +
                ", mCount=" + mCount +
                ", mFriendList=" + mFriendList +
                ", mGroupList=" + mGroupList +
                ", mMailContactList=" + mMailContactList +
                ", mGroupMemberList=" + mGroupMemberList +
                "}";
    }
}
