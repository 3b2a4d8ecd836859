/*
 * Plain enum with two constants; ContactUtil gives the contacts it loads from the device the MAIL
 * type.
 */
package com.weldera.rush.core;

public enum ContactType {
    MAIL,
    RUSH,
}
