/*
 * Splits task participants into two independent XRushContact lists, one for Rush contacts and one
 * for email contacts.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 任务参与者
 */
public final class XRushTaskParticipants implements Serializable {
    public ArrayList<XRushContact> mRushContacts;
    public ArrayList<XRushContact> mEmailContacts;

    /**
     * Leaves both lists null, so callers must check for null before iterating.
     */
    public XRushTaskParticipants() {}

    /**
     * Keeps the caller's lists themselves rather than copies.
     */
    public XRushTaskParticipants(ArrayList<XRushContact> RushContacts,
                                 ArrayList<XRushContact> EmailContacts) {
        mRushContacts = RushContacts;
        mEmailContacts = EmailContacts;
    }

    public ArrayList<XRushContact> getRushContacts() {
        return mRushContacts;
    }

    public ArrayList<XRushContact> getEmailContacts() {
        return mEmailContacts;
    }

    @Override
    public String toString() {
        return "XRushTaskParticipants{" +
                "mRushContacts=" + mRushContacts +
                ", mEmailContacts=" + mEmailContacts +
                '}';
    }
}
