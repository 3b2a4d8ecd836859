/*
 * Search modes stored in XMailSearchModel.mType: content, contact, or SEARCH_ALL.
 */
package com.weldera.rush.core;

/**
 * 搜索类型
 */
public enum XMailSearchType {
    SEARCH_CONTENT, SEARCH_CONTACT, SEARCH_ALL
}
