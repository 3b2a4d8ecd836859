/*
 * Two states, UNREAD or READ, that a friend request can carry.
 */
package com.weldera.rush.core;

public enum XRushFriendRequestLocalState
{
    UNREAD,
    READ,
}
