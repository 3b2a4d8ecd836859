/*
 * Holds an hour and a minute as two ints in a serializable value.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XUserAlertTime implements Serializable {
    public int mHh;
    public int mMm;

    public XUserAlertTime() {

    }

    /**
     * Stores both ints unchecked, so out-of-range hours or minutes pass through unchanged.
     */
    public XUserAlertTime(int Hh, int Mm) {
        mHh = Hh;
        mMm = Mm;
    }

    public int getHh() {
        return mHh;
    }

    public int getMm() {
        return mMm;
    }

    @Override
    public String toString() {
        return "XUserAlertTime{" +
                "mHh=" + mHh +
                ", mMm=" + mMm +
                '}';
    }
}
