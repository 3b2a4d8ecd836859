/*
 * Groups the search matches for one key: mKey holds the key text and mMatchedList the
 * XMailSearchModel entries found for it. The no-argument constructor sets mKey to "" but leaves
 * the list null, so iterating it needs a null check.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索匹配结构
 */
public final class XMailSearchMatchedModel implements Serializable {
    /**
     * 键值
     */
    public String mKey;
    /**
     * 匹配数组
     */
    public ArrayList<XMailSearchModel> mMatchedList;

    public XMailSearchMatchedModel() {
        mKey = "";
    }

    public XMailSearchMatchedModel(String mKey, ArrayList<XMailSearchModel> mMatchedList) {
        this.mKey = mKey;
        this.mMatchedList = mMatchedList;
    }

    public String getKey() {
        return mKey;
    }

    public ArrayList<XMailSearchModel> getMatchedList() {
        return mMatchedList;
    }

    @Override
    public String toString() {
        return "XMailSearchMatchedModel{" +
                "mKey='" + mKey + '\'' +
                ", mMatchedList=" + mMatchedList +
                '}';
    }
}
