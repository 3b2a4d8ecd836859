/*
 * Two actions a message can carry: sending a message or a calendar action.
 */
package com.weldera.rush.core;

public enum XRushMessageAction
{
    ACTION_SEND_MESSAGE,
    ACTION_CALENDAR,
}
