/*
 * Scope of a search entry: none, chats, or messages.
 */
package com.weldera.rush.core;

public enum XRushSearchType
{
    NONE,
    CHAT,
    MESSAGE,
}
