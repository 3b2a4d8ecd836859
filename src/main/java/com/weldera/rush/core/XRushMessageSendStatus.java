/*
 * Delivery states for a message: sending, failed, delivered or draft.
 */
package com.weldera.rush.core;

public enum XRushMessageSendStatus
{
    SENDING,
    FAILED,
    DELIVERED,
    DRAFT,
}
