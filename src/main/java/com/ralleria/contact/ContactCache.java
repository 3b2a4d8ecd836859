/*
 * Keeps lookup indexes over three ObservableLists, holding groups, contacts and mail contacts, in
 * step with their change callbacks. Each callback rebuilds its index on onSet and adds the
 * reported positions on insert or change. On removal, which reports only positions, it rescans the
 * whole list and drops any key no longer present. Two LRU caches of 1024 entries, one by id and
 * one by email, keep contacts from groups and the contact list after they leave the live indexes.
 * The lookup methods fall back to those caches.
 */
package com.ralleria.contact;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.ralleria.cache.list.ObservableList;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushEmailProp;
import com.weldera.rush.core.XRushGroup;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ContactCache {
  private final static String TAG = ContactCache.class.getSimpleName();

  private final Map<String, XRushGroup> groupsById = new ArrayMap<>();

  private final Map<Long, XRushContact> contactsById = new ArrayMap<>();
  private final Map<String, XRushContact> contactsByEmail = new ArrayMap<>();
  private final Map<String, XRushContact> mailContactsByEmail = new ArrayMap<>();

  private final LruCache<Long, XRushContact> contactCacheById = new LruCache<>(1024);
  private final LruCache<String, XRushContact> contactCacheByEmail = new LruCache<>(1024);

  private final ObservableList<XRushGroup> groupList;
  private final ObservableList<XRushContact> contactList;
  private final ObservableList<XRushContact> mailContactList;

  int groupVersion = 0;
  int contactVersion = 0;


  protected ContactCache(ObservableList<XRushGroup> groupList,
                         ObservableList<XRushContact> contactList,
                         ObservableList<XRushContact> mailContactList) {
    this.groupList = groupList;
    this.contactList = contactList;
    this.mailContactList = mailContactList;

    // Each callback is registered and then run once through onSet, so the indexes reflect what the
    // lists already hold at construction.
    groupList.addCallback(groupCallback);
    groupCallback.onSet();

    contactList.addCallback(contactCallback);
    contactCallback.onSet();

    mailContactList.addCallback(mailContactCallback);
    mailContactCallback.onSet();
  }

  protected XRushGroup getGroupById(String groupId) {
      XRushGroup group = groupsById.get(groupId);
      return group;
  }

  /**
   * Scans groupList in order rather than groupsById and returns the first group with a matching
   * mMailUid, or null if none matches. TextUtils.equals treats two nulls as equal.
   */
  protected XRushGroup findGroupByMailUid(String mailUid) {

      XRushGroup group = null;

      for (XRushGroup eachGroup : groupList) {
          if (TextUtils.equals(eachGroup.mMailUid, mailUid)) {
              group = eachGroup;
              break;
          }
      }

      return group;
  }

  protected XRushContact getContactById(long contactId) {
    return contactsById.get(contactId);
  }

  protected XRushContact getContactByEmail(String email) {
    return contactsByEmail.get(email);
  }

  protected XRushContact getMailContactByEmail(String email) {
    return mailContactsByEmail.get(email);
  }

  /**
   * Checks the live contact list first and then the LRU cache, which can still hold a contact
   * removed from the list or seen only inside a group.
   */
  protected XRushContact getContactOrCached(long contactId) {
    XRushContact contact = getContactById(contactId);
    if (contact == null) {
      contact = contactCacheById.get(contactId);
    }
    return contact;
  }
  
  /**
   * Lookup order is contact list, then mail contacts, then the LRU email cache; the first hit
   * wins.
   */
  protected XRushContact findContactByEmail(String email) {
    XRushContact contact = getContactByEmail(email);
    if (contact == null) {
      contact = getMailContactByEmail(email);
    }
    if (contact == null) {
      contact = contactCacheByEmail.get(email);
    }
    return contact;
  }

  protected XRushContact getCachedContactByEmail(String email) {
    return contactCacheByEmail.get(email);
  }

  protected void addContact(XRushContact contact) {
    if (contact == null) {
      return;
    }
    storeContact(contact);
  }

  /**
   * Only a contact already in the live contact list counts as present; one found only in the LRU
   * cache is stored again.
   */
  protected void addContactIfAbsent(XRushContact contact) {
    if (contact == null) {
      return;
    }

    if (getContactById(contact.mContactId) != null) {
      return;
    }
    storeContact(contact);
  }

  private void storeContact(XRushContact contact) {
    // A contact with id 0 is cached by email only. For any other id, the emails of the previously
    // cached contact are unmapped first, so an address it dropped stops resolving to it.
    if (contact.mContactId != 0L) {
      XRushContact cachedContact = contactCacheById.get(contact.mContactId);
      if (cachedContact != null) {
        for (String email: cachedContact.mEmails) {
          contactCacheByEmail.remove(email);
        }
      }
      contactCacheById.put(contact.mContactId, contact);
    }
    for (String email: contact.mEmails) {
      contactCacheByEmail.put(email, contact);
    }
  }

  private final ObservableList.SimpleCallback groupCallback = new ObservableList.SimpleCallback() {
    @Override
    public void onSet() {
      groupsById.clear();
      addGroups(0, groupList.size());
    }

    @Override
    public void onInserted(int positionStart, int count) {
      addGroups(positionStart, count);
    }

    // Removal positions are ignored. The surviving ids are collected from groupList and every
    // other key is dropped, while members stored from removed groups stay in the LRU caches.
    @Override
    public void onRemoved(int positionStart, int count) {
      final Set<String> remainedGroups = new HashSet<>();
      for (XRushGroup group : groupList) {
        remainedGroups.add(group.mGroupId);
      }
      final Iterator<Map.Entry<String, XRushGroup>> iterator
          = groupsById.entrySet().iterator();
      while (iterator.hasNext()) {
        final Map.Entry<String, XRushGroup> entry = iterator.next();
        if (!remainedGroups.contains(entry.getKey())) {
          iterator.remove();
        }
      }
    }

    @Override
    public void onChanged(int positionStart, int count) {
      addGroups(positionStart, count);
    }
  };

  /**
   * Covers positions from positionStart up to positionStart + count, exclusive; e.g. (2, 3)
   * handles indexes 2, 3 and 4. It indexes each group and stores both its rush and mail members in
   * the LRU caches.
   */
  private void addGroups(int positionStart, int count) {
    for (int i = positionStart; i < positionStart + count; i++) {
      final XRushGroup group = groupList.get(i);
      groupsById.put(group.mGroupId, group);

      for (XRushContact contact : group.mRushContacts) {
        storeContact(contact);
      }

      for (XRushContact contact : group.mMailContacts) {
        storeContact(contact);
      }
    }
  }

  private final ObservableList.SimpleCallback contactCallback = new ObservableList.SimpleCallback() {
    @Override
    public void onSet() {
      contactsById.clear();
      contactsByEmail.clear();
      addContacts(0, contactList.size());
    }

    @Override
    public void onInserted(int positionStart, int count) {
      addContacts(positionStart, count);
    }

    @Override
    public void onRemoved(int positionStart, int count) {
      final Set<Long> remainedContacts = new HashSet<>();
      for (XRushContact contact: contactList) {
        remainedContacts.add(contact.mContactId);
      }
      final Iterator<Map.Entry<Long, XRushContact>> iterator
          = contactsById.entrySet().iterator();
      while (iterator.hasNext()) {
        final Map.Entry<Long, XRushContact> entry = iterator.next();
        if (!remainedContacts.contains(entry.getKey())) {
          // The emails are unmapped before the entry is removed, because removeContactEmails finds
          // the contact through contactsById.
          removeContactEmails(entry.getValue().mContactId);
          iterator.remove();
        }
      }
    }

    @Override
    public void onChanged(int positionStart, int count) {
      addContacts(positionStart, count);
    }
  };

  /**
   * Unmaps both mEmails and the getEmailProps addresses, mirroring addContacts. Nothing happens
   * when the id is not indexed.
   */
  private void removeContactEmails(long contactId) {
    XRushContact contact = contactsById.get(contactId);
    if (contact != null) {
      for (String email: contact.mEmails) {
        contactsByEmail.remove(email);
      }
      for (XRushEmailProp emailProp: contact.getEmailProps()) {
        contactsByEmail.remove(emailProp.getEmail());
      }
    }
  }

  private void addContacts(int positionStart, int count) {
    for (int i = positionStart; i < positionStart + count; i++) {
      final XRushContact contact = contactList.get(i);
      // The old entry for this id is still in contactsById at this point, so its addresses are
      // unmapped before the new ones are added.
      removeContactEmails(contact.mContactId);
      contactsById.put(contact.mContactId, contact);
      // The LRU caches are fed here as well. Only email-prop addresses go into
      // contactCacheByEmail, and mEmails addresses do not.
      contactCacheById.put(contact.mContactId, contact);
      for (String email: contact.mEmails) {
        contactsByEmail.put(email, contact);
      }
      for (XRushEmailProp emailProp: contact.getEmailProps()) {
        contactsByEmail.put(emailProp.getEmail(), contact);
        contactCacheByEmail.put(emailProp.getEmail(), contact);
      }
    }
  }

  private final ObservableList.SimpleCallback mailContactCallback =
      new ObservableList.SimpleCallback() {
    @Override
    public void onSet() {
      mailContactsByEmail.clear();
      addMailContacts(0, mailContactList.size());
    }

    @Override
    public void onInserted(int positionStart, int count) {
      addMailContacts(positionStart, count);
    }

    @Override
    public void onRemoved(int positionStart, int count) {
      // Keys are emails, so the survivors are every mEmails address still present in
      // mailContactList.
      final Set<String> remainedEmails = new HashSet<>();
      for (XRushContact contact : mailContactList) {
        for (String email : contact.mEmails) {
          remainedEmails.add(email);
        }
      }
      final Iterator<Map.Entry<String, XRushContact>> iterator
          = mailContactsByEmail.entrySet().iterator();
      while (iterator.hasNext()) {
        final Map.Entry<String, XRushContact> entry = iterator.next();
        if (!remainedEmails.contains(entry.getKey())) {
          iterator.remove();
        }
      }
    }

    @Override
    public void onChanged(int positionStart, int count) {
      addMailContacts(positionStart, count);
    }
  };

  /**
   * When two mail contacts share an email, the one at the later position overwrites the earlier
   * mapping.
   */
  private void addMailContacts(int positionStart, int count) {
    for (int i = positionStart; i < positionStart + count; i++) {
      final XRushContact contact = mailContactList.get(i);
      for (String email : contact.mEmails) {
        mailContactsByEmail.put(email, contact);
      }
    }
  }
}
