/*
 * Three-state status of a web page: pending, succeeded or empty.
 */
package com.weldera.rush.core;

public enum XWebPageStatus {

    PENDING,
    SUCCEED,
    EMPTY

}
