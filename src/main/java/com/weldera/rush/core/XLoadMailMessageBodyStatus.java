/*
 * Three body load states, LOADING, SUCCEED and FAILED, used by onLoadMailMessageBodyComplete.
 */
package com.weldera.rush.core;

public enum XLoadMailMessageBodyStatus {
    LOADING,
    SUCCEED,
    FAILED }
