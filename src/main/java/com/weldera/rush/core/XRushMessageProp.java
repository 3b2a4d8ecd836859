package com.weldera.rush.core;

/**
 * A additional message type for marking message with specific meanings.
 */
public enum XRushMessageProp
{
    /**
     * Reordering changes ordinal() and compareTo. Renaming breaks deserializing stored values.
     */
    BASIC,
    FWD,
    REPLY,
    MENTION,
}
