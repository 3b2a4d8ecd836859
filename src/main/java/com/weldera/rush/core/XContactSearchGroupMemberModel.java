/*
 * Serializable holder of two contact lists used as the group member part of XContactSearchModel:
 * one list for Rush contacts and one for mail contacts, both typed XRushContact.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class XContactSearchGroupMemberModel implements Serializable {
    public ArrayList<XRushContact> mRushContacts;
    public ArrayList<XRushContact> mMailContacts;

    public XContactSearchGroupMemberModel() {
    }

    /**
     * Stores the given lists as they are; both stay null when the no-arg constructor is used.
     */
    public XContactSearchGroupMemberModel(ArrayList<XRushContact> rushContacts, ArrayList<XRushContact> mailContacts) {
        this.mRushContacts = rushContacts;
        this.mMailContacts = mailContacts;
    }

    public ArrayList<XRushContact> getRushContacts() {
        return mRushContacts;
    }

    public ArrayList<XRushContact> getMailContacts() {
        return mMailContacts;
    }

    @Override
    public String toString() {
        return "XContactSearchGroupMemberModel{" +
                "mRushContacts=" + mRushContacts +
                ", mMailContacts=" + mMailContacts +
                "}";
    }
}
