/*
 * Read states for a message: unread, read, or content read.
 */
package com.weldera.rush.core;

public enum XRushMessageStatus
{
    UNREAD,
    READ,
    CONTENT_READ,
}
