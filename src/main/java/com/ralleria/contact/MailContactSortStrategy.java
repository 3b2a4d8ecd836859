/*
 * SortStrategy for the mail contact list. It uses the same ordering and toString-based content
 * check as the friend strategy, but keys each item by its first email instead of a contact id.
 */
package com.ralleria.contact;

import com.ralleria.utils.SortedList;
import com.weldera.rush.core.XRushContact;

public class MailContactSortStrategy implements SortedList.SortStrategy {
    private final ContactComparator contactComparator = new ContactComparator();

    @Override
    public Object getKey(Object o) {
        return getContactIdKey((XRushContact) o);
    }

    @Override
    public boolean areContentsTheSame(Object o, Object o1) {
        return areContentsEqual((XRushContact) o, (XRushContact) o1);
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareContacts((XRushContact) o, (XRushContact) o1);
    }

    public Object getContactIdKey(final XRushContact contact) {
        // A contact needs at least one email here, and two contacts with the same first email
        // share one key.
        return contact.getEmails().get(0);
    }

    public int compareContacts(XRushContact a, XRushContact b) {
        return contactComparator.compareContacts(a, b);
    }

    public boolean areContentsEqual(XRushContact a, XRushContact b) {
        return a.toString().equals(b.toString());
    }
}
