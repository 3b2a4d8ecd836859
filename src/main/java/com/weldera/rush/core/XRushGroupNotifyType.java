/*
 * Kinds of group change an XRushGroupNotify can report.
 */
package com.weldera.rush.core;

public enum XRushGroupNotifyType
{
    CREATE,
    USER_ADD,
    USER_DELETE,
    UPDATE_TITLE,
    DELETE_GROUP,
    QUIT_GROUP,
    UPDATE_AVATAR,
    EMAIL_TO_USER,
}
