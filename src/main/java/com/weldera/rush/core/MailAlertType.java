/*
 * Lists four mail alert settings: ALL, INBOX, VIP and NONE.
 */
package com.weldera.rush.core;

public enum MailAlertType {
    ALL,
    INBOX,
    VIP,
    NONE
}
