/*
 * Plain enum of contact states; ContactUtil checks ASSISTANT and assigns NONE to device contacts.
 */
package com.weldera.rush.core;

public enum ContactStatus {
    CONTACT_STATUS_NONE,
    CONTACT_STATUS_ME,
    CONTACT_STATUS_INVITED,
    CONTACT_STATUS_ACCEPTED,
    CONTACT_STATUS_BLOCKED,
    CONTACT_STATUS_ASSISTANT,
}
