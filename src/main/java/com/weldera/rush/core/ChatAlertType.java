/*
 * Plain enum of three chat alert settings, with no fields or methods.
 */
package com.weldera.rush.core;

public enum ChatAlertType {
    ALL,
    VIP,
    NONE,
}
