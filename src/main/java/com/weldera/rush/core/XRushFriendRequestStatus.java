/*
 * The four actions a friend request can record: add, accept, reject or delete.
 */
package com.weldera.rush.core;

public enum XRushFriendRequestStatus
{
    ADD,
    ACCEPT,
    REJECT,
    DELETE,
}
