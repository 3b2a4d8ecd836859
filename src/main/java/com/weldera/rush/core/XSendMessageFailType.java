/*
 * Three failure kinds: network, server and UNKNOWN.
 */
package com.weldera.rush.core;

public enum XSendMessageFailType {
    NETWORK_ISSUE, SERVER_ISSUE, UNKNOWN
}
