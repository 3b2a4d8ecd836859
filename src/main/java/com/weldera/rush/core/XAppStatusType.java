/*
 * Two app states, foreground and background, with no other value.
 */
package com.weldera.rush.core;

public enum XAppStatusType {
    APP_STATUS_FOREGROUND,
    APP_STATUS_BACKGROUND }
