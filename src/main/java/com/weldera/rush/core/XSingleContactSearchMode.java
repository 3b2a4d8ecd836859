/*
 * Holds a search key, a friend flag and a contact together in one serializable value.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XSingleContactSearchMode implements Serializable {
    public String mKey = "";
    public boolean mIsFriend;
    public XRushContact mRushContact;

    public XSingleContactSearchMode () {}

    /**
     * Stores the three arguments as given, so the contact may be null.
     */
    public XSingleContactSearchMode (String Key,
                                     boolean IsFriend,
                                     XRushContact RushContact) {
        mKey = Key;
        mIsFriend = IsFriend;
        mRushContact = RushContact;
    }

    public String getKey() {
        return mKey;
    }

    public boolean getIsFriend() {
        return mIsFriend;
    }

    /**
     * Quotes the key and prints the contact through its own toString.
     */
    @Override
    public String toString() {
        return "XSingleContactSearchMode{" +
                "mKey='" + mKey + '\'' +
                ", mIsFriend=" + mIsFriend +
                ", mRushContact=" + mRushContact +
                '}';
    }

    /**
     * Works like the other getters and returns the stored contact reference.
     */
    public XRushContact getRushContact() {
        return mRushContact;
    }
}
