/*
 * Plain enum of badge types with no fields or methods beyond its constants.
 */
package com.weldera.rush.core;

public enum AppBadgeType {
    ALL,
    MAIL,
    CHAT,
    VIP,
    NONE,
}
