/*
 * Kinds of content an XRushMessage can hold, from text to contact actions.
 */
package com.weldera.rush.core;

public enum XRushMessageType
{
    TEXT,
    AUDIO,
    PHOTO,
    DOCUMENT,
    WEB_PAGE,
    GEO,
    VIDEO,
    CONTACT,
    CALENDAR,
    GROUP_ACTION,
    CONTACT_ACTION,
}
