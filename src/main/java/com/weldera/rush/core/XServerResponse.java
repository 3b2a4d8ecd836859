/*
 * Bundles a result type, a result code and a message string into one serializable value with
 * getters and a toString.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XServerResponse implements Serializable {
    public XResponseType mResult;
    public XResponseCode mCode;
    public String mMsg = "";

    public XServerResponse() {}

    /**
     * Stores the three values unchecked; a null Msg replaces the empty default and prints as
     * 'null'.
     */
    public XServerResponse(XResponseType Result, XResponseCode Code, String Msg) {
        mResult = Result;
        mCode = Code;
        mMsg = Msg;
    }

    public XResponseType getResult() {
        return mResult;
    }

    public XResponseCode getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    @Override
    public String toString() {
        return "XServerResponse{" +
                "mResult=" + mResult +
                ", mCode=" + mCode +
                ", mMsg='" + mMsg + '\'' +
                '}';
    }
}
