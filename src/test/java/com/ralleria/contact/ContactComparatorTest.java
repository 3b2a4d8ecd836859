package com.ralleria.contact;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.utils.contact.ContactUtil;
import com.ralleria.utils.contact.PinyinUtil;
import com.weldera.rush.core.XRushContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The order and the sticky letter headers of the contact lists: VIPs first under their own
 * header, then names by their first letter (Chinese names by pinyin), then everything else under
 * "#". A contact without a name goes by its address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactComparatorTest {

    @Test
    public void sortsAndGroupsContactsByLetter() {
        XRushContact vip = MailSendUtils.createContact("Zoe", "zoe@example.org");
        vip.mIsVip = true;
        XRushContact chinese = MailSendUtils.createContact("张三", "zhang@example.org");
        XRushContact digits = MailSendUtils.createContact("123 Shop", "shop@example.org");
        XRushContact lower = MailSendUtils.createContact("bob", "bob@example.org");
        XRushContact unnamed = MailSendUtils.createContact("", "carl@example.org");
        XRushContact anna = MailSendUtils.createContact("Anna", "anna@example.org");

        List<XRushContact> contacts = new ArrayList<>(Arrays.asList(digits, chinese, unnamed, vip, lower, anna));
        Collections.sort(contacts, new ContactComparator());

        assertEquals(Arrays.asList(vip, anna, lower, unnamed, chinese, digits), contacts);
        List<String> letters = new ArrayList<>();
        for (XRushContact contact : contacts) {
            letters.add(ContactUtil.getSortLetter(contact));
        }
        assertEquals(Arrays.asList("★VIP", "A", "B", "C", "Z", "#"), letters);
    }

    @Test
    public void anUnnamedContactWhoseAddressHasNoAtSignHasNoLocalPartName() {
        assertEquals("carl", ContactUtil.getFullnameOrLocalPart(MailSendUtils.createContact("", "carl@example.org")));
        assertEquals("", ContactUtil.getFullnameOrLocalPart(MailSendUtils.createContact("", "carl")));
    }

    @Test
    public void pinyinWithoutTonesDropsOnlyEachSyllablesToneDigit() {
        // The avatar colour takes the first letter of this string.
        assertEquals("aming", PinyinUtil.toPinyinString("阿明", false));
    }
}
