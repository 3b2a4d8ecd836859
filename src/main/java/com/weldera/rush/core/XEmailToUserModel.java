/*
 * Serializable pair that maps an email to a long rushId. After the no-arg constructor, mEmail is
 * an empty string and mRushId is 0; the full constructor sets both as passed.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XEmailToUserModel implements Serializable {
    public String mEmail = "";
    public long mRushId;

    public XEmailToUserModel() {
    }

    public XEmailToUserModel(String email, long rushId) {
        this.mEmail = email;
        this.mRushId = rushId;
    }

    public String getEmail() {
        return mEmail;
    }

    public long getRushId() {
        return mRushId;
    }

    @Override
    public String toString() {
        return "XEmailToUserModel{" +
                "mEmail='" + mEmail + "'" +
                ", mRushId=" + mRushId +
                "}";
    }
}
