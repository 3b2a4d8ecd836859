/*
 * Orders group members like ContactComparator but without the VIP step. Contacts whose sort letter
 * is not "#" come first, and ties on that test are broken by comparing upper-cased PinyinUtil
 * strings of the display names.
 */
package com.ralleria.contact;

import com.ralleria.utils.contact.ContactUtil;
import com.ralleria.utils.contact.PinyinUtil;
import com.weldera.rush.core.XRushContact;

import java.util.Comparator;

/**
 * GroupMember comparator
 */

public class GroupMemberComparator implements Comparator{
   @Override
   public int compare(Object o, Object o1) {
      XRushContact p1 = (XRushContact) o;
      XRushContact p2 = (XRushContact) o1;
      return compareContacts(p1, p2);
   }

   public int compareContacts(XRushContact p1, XRushContact p2) {
      String letter1 = ContactUtil.getSortLetter(p1);
      String letter2 = ContactUtil.getSortLetter(p2);

      // E.g. the letters "A" and "#" give -1, while "#" and "#" go on to the name comparison.
      if (!letter1.equals("#") && letter2.equals("#"))
         return -1;
      else if (letter1.equals("#") && !letter2.equals("#"))
         return 1;
      else {
         String user1Name = ContactUtil.getDisplayName(p1);
         String user2Name = ContactUtil.getDisplayName(p2);
         int result = PinyinUtil.toPinyinString(user1Name, true).toUpperCase().compareTo(PinyinUtil.toPinyinString(user2Name, true).toUpperCase());
         return result;
      }
   }
}
