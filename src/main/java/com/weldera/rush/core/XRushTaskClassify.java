/*
 * Holds a task category as a numeric id, a name and a SYSTEM or CUSTOM kind, with getters and a
 * toString. It is a plain serializable value and does no checks.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XRushTaskClassify implements Serializable {
    public int mClsId;
    public String mName = "";
    public XRushTaskClassifyType mType;

    public XRushTaskClassify() {}

    /**
     * Stores the arguments as given, so a null Name replaces the empty default.
     */
    public XRushTaskClassify(int ClsId, String Name, XRushTaskClassifyType Type) {
        mClsId = ClsId;
        mName = Name;
        mType = Type;
    }

    public int getClsId() {
        return mClsId;
    }

    public String getName() {
        return mName;
    }

    public XRushTaskClassifyType getType() {
        return mType;
    }

    @Override
    public String toString() {
        return "XRushTaskClassify{" +
                "mClsId=" + mClsId +
                ", mName='" + mName + '\'' +
                ", mType=" + mType +
                '}';
    }
}
