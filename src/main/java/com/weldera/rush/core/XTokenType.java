/*
 * Two token kinds; Java serializes constants by name, so keep the names stable.
 */
package com.weldera.rush.core;

public enum XTokenType {
    IPHONE_ENTERPRISE, IPHONE_APP_STORE
}
