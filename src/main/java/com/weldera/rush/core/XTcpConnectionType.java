/*
 * Two connection kinds, one for mail and one for chat.
 */
package com.weldera.rush.core;

public enum XTcpConnectionType {
    MAIL, CHAT
}
