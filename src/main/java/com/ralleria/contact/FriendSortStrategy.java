/*
 * Adapts ContactComparator to SortedList.SortStrategy for friends. Items are identified by contact
 * id and ordered by ContactComparator. Two items count as unchanged when their toString output
 * matches, so the content check depends entirely on XRushContact.toString.
 */
package com.ralleria.contact;

import com.ralleria.utils.SortedList;
import com.weldera.rush.core.XRushContact;

public class FriendSortStrategy implements SortedList.SortStrategy {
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
        return contact.getContactId();
    }

    public int compareContacts(XRushContact a, XRushContact b) {
        return contactComparator.compareContacts(a, b);
    }

    public boolean areContentsEqual(XRushContact a, XRushContact b) {
        return a.toString().equals(b.toString());
    }
}
