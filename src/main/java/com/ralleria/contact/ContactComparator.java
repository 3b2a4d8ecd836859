/*
 * Orders XRushContact values for sorted lists: VIP contacts first, then contacts whose sort letter
 * is not "#", then by comparing upper-cased PinyinUtil strings of their display names. The raw
 * compare method casts both arguments, so passing any other type throws ClassCastException.
 */
package com.ralleria.contact;

import com.ralleria.utils.contact.ContactUtil;
import com.ralleria.utils.contact.PinyinUtil;
import com.weldera.rush.core.XRushContact;

import java.util.Comparator;

/**
 * Contact comparator, which sorts contacts, VIP at first, then alphabetically, pinyin sorting for Chinese characters.
 */

public class ContactComparator implements Comparator {
   @Override
   public int compare(Object o, Object o1) {
      XRushContact p1 = (XRushContact) o;
      XRushContact p2 = (XRushContact) o1;
      return compareContacts(p1, p2);
   }

   public int compareContacts(XRushContact p1, XRushContact p2) {

      //Comparator rules:
      //1. VIP at first,
      //2. letter before #
      //3. sort by pinyin

      if (p1.mIsVip && !p2.mIsVip)
         return -1;

      if (!p1.mIsVip && p2.mIsVip)
         return 1;

      String letter1 = ContactUtil.getSortLetter(p1);
      String letter2 = ContactUtil.getSortLetter(p2);

      // Two contacts on the same side of "#" fall through to the name comparison; e.g. a VIP with
      // "#" against a VIP with "B" gives 1.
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
