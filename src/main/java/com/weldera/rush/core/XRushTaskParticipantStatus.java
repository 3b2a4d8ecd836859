/*
 * Pairs one contact with a boolean added flag as a serializable value; XRushTask keeps a list of
 * these.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XRushTaskParticipantStatus implements Serializable {
    public XRushContact mRushContact;
    public boolean mIsAdded;

    public XRushTaskParticipantStatus () {}

    /**
     * Stores both arguments unchecked, so the contact may be null.
     */
    public XRushTaskParticipantStatus (XRushContact RushContact, boolean IsAdded) {
        mRushContact = RushContact;
        mIsAdded = IsAdded;
    }

    public XRushContact getRushContact() {
        return mRushContact;
    }

    public boolean getIsAdded() {
        return mIsAdded;
    }

    @Override
    public String toString() {
        return "XRushTaskParticipantStatus{" +
                "mRushContact=" + mRushContact +
                ", mIsAdded=" + mIsAdded +
                '}';
    }
}
