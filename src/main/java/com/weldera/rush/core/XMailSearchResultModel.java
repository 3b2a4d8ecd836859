/*
 * Pairs one search match, given as an XMailSearchModel rather than plain text, with the message
 * heads it produced. Both fields are null after the no-argument constructor; the two-argument
 * constructor keeps the references it is given, so later changes to the list are seen here.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索结果模型
 */
public final class XMailSearchResultModel implements Serializable {
    /**
     * 搜索匹配的类型和文本
     */
    public XMailSearchModel mKey;
    /**
     * 搜索结果邮件
     */
    public ArrayList<XMailMessageHead> mMailList;

    public XMailSearchResultModel() {
        // do nothing
    }

    public XMailSearchResultModel(XMailSearchModel mKey,
            ArrayList<XMailMessageHead> mMailList) {
        this.mKey = mKey;
        this.mMailList = mMailList;
    }

    public XMailSearchModel getKey() {
        return mKey;
    }

    public ArrayList<XMailMessageHead> getMailList() {
        return mMailList;
    }

    @Override
    public String toString() {
        return "XMailSearchResultModel{" +
                "mKey=" + mKey +
                ", mMailList=" + mMailList +
                '}';
    }
}
