/*
 * Plain enum with two constants, CHAT and MAIL, and no other members.
 */
package com.weldera.rush.core;

public enum GroupType {
    CHAT,
    MAIL,
}
