/*
 * Pairs a contact with a read flag, and fills the sender lists of bundles and conversations. The
 * no-argument constructor leaves mContact null and mIsRead false, so a default entry counts as
 * unread and has no contact to show.
 */
package com.weldera.rush.core;

import java.io.Serializable;

/**
 * 联系人模型
 */
public final class XMailSenders implements Serializable {
    /**
     * 联系人本身
     */
    public XRushContact mContact;
    /**
     * 该联系人是否已读
     */
    public boolean mIsRead;

    public XMailSenders() {
        // do nothing
    }

    public XMailSenders(XRushContact mContact, boolean mIsRead) {
        this.mContact = mContact;
        this.mIsRead = mIsRead;
    }

    public XRushContact getContact() {
        return mContact;
    }

    public boolean getIsRead() {
        return mIsRead;
    }

    @Override
    public String toString() {
        return "XMailSenders{" +
                "mContact=" + mContact +
                ", mIsRead=" + mIsRead +
                '}';
    }
}
