/*
 * Holds one search entry as a serializable record: a text key, its XRushSearchType and a time. The
 * no-argument form leaves the key empty, the type null and the time 0; the full constructor stores
 * its arguments as given.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XRushSearchRow implements Serializable {
    public String mKey = "";
    public XRushSearchType mType;
    public long mTime;

    public XRushSearchRow(){};

    public XRushSearchRow(String key, XRushSearchType type, long time)
    {
        mKey = key;
        mType = type;
        mTime = time;
    }

    public String getKey()
    {
        return mKey;
    }

    public XRushSearchType getType()
    {
        return mType;
    }

    public long getTime()
    {
        return mTime;
    }

    @Override
    public String
    toString() {
        return "XRushSearchRow{"
                + "mKey='" + mKey + "'"
                + ", mType=" + mType
                + ", mTime=" + mTime
                + "}";
    }
}
