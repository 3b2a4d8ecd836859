/*
 * Pairs one email address with a flag saying whether it is bound; XRushContact uses it as the
 * element type of its email property list.
 */
package com.weldera.rush.core;

import java.io.Serializable;

/**
 * 每个邮箱地址的是否绑定状态
 */
public final class XRushEmailProp implements Serializable {
    public String mEmail;
    public boolean mIsBind;

    /**
     * The address starts empty and the bind flag starts false.
     */
    public XRushEmailProp() {
        mEmail = "";
    }

    public XRushEmailProp(String email, boolean isBind) {
        mEmail = email;
        mIsBind = isBind;
    }

    /**
     * 邮箱地址
     */
    public String getEmail() {
        return mEmail;
    }

    /**
     * 该邮箱是否已绑定
     */
    public boolean getIsBind() {
        return mIsBind;
    }

    @Override
    public String toString() {
        return "XRushEmailProp{" +
                "mEmail='" + mEmail + '\'' +
                ", mIsBind=" + mIsBind +
                '}';
    }
}
