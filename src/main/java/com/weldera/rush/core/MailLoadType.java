/*
 * Lists four mail load kinds, with UNKNOWN as the last.
 */
package com.weldera.rush.core;

public enum MailLoadType {
    ALL,
    UNREAD,
    IMPORTANT,
    UNKNOWN
}
