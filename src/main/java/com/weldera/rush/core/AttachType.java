/*
 * Plain enum of attachment kinds; its ordinals follow declaration order, starting at
 * ATTACH_UNKNOWN.
 */
package com.weldera.rush.core;

public enum AttachType {
    ATTACH_UNKNOWN,
    ATTACH_IMAGE,
    ATTACH_VIDEO,
    ATTACH_AUDIO,
    ATTACH_TXT,
    ATTACH_TXT_XML,
    ATTACH_TXT_HTML,
}
