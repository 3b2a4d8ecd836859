/*
 * Derives display names, sort keys, best emails and group labels from XRushContact objects, reads
 * phone contacts with valid emails into new XRushContact objects, copies contacts, and picks group
 * preview members and an avatar cache path. getDisplayName is the shared base for getSortLetter,
 * joinDisplayNames and buildGroupAvatarPath, and its email fallback order matches getBestEmail.
 * Device loading runs one contacts query, then for each contact one email query and, for unnamed
 * contacts, one nickname query. All methods are static and the class keeps no state.
 */
package com.ralleria.utils.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.ValidityCheckUtil;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushGroup;

import java.util.ArrayList;
import java.util.List;

public class ContactUtil {
  /**
   * Returns '#' for an empty display name, even for a VIP, and '★VIP' for any other VIP. Otherwise
   * it returns the first character of the name's pinyin form in upper case when that character is
   * an ASCII letter, and '#' when it is not. Example: 'bob' gives 'B' and '7up' gives '#'.
   */
  public static String getSortLetter(XRushContact contact) {
    String sortLetter;
    final String displayName = getDisplayName(contact);
    if (TextUtils.isEmpty(displayName)) {
      sortLetter = "#";
    } else {
      // Only the first character is read, so the tone flag does not change the result; a Chinese
      // first character maps to the first letter of its pinyin.
      char letter = PinyinUtil.toPinyinString(displayName, true).charAt(0);

      if (contact.mIsVip) {
        sortLetter = "★VIP";
      } else if (('A' <= letter && letter <= 'Z') || ('a' <= letter && letter <= 'z')) {
        sortLetter = String.valueOf(letter).toUpperCase();
      } else {
        sortLetter = "#";
      }
    }

    return sortLetter;
  }

  /**
   * Picks the first non-empty source in this order: the assistant string for
   * CONTACT_STATUS_ASSISTANT, the alias, the full name, then the local part of the searched,
   * primary and first listed email. Returns an empty string, never null, when nothing fits.
   */
  public static String getDisplayName(XRushContact contact) {
    String displayName;
    if (contact.getContactStatus() == ContactStatus.CONTACT_STATUS_ASSISTANT) {
      displayName = RalleRia.getContext().getString(R.string.calendar_assistant);
    } else if (!TextUtils.isEmpty(contact.getAlias()))  {
      displayName = contact.getAlias();
    } else if (!TextUtils.isEmpty(contact.getFullname())) {
      displayName = contact.getFullname();
    } else {
      // fall back to the local part of the first usable email
      if (!TextUtils.isEmpty(contact.getSearchedEmail())) {
        // getEmailLocalPart gives null for an address without '@' or one starting with '@', so the
        // next source is tried instead.
        displayName = getEmailLocalPart(contact.getSearchedEmail());
        if (displayName != null) {
          return displayName;
        }
      }
      if (!TextUtils.isEmpty(contact.getPrimaryEmail())) {
        displayName = getEmailLocalPart(contact.getPrimaryEmail());
        if (displayName != null) {
          return displayName;
        }
      }
      if (!CollectionUtils.isEmpty(contact.getEmails())) {
        displayName = getEmailLocalPart(contact.getEmails().get(0));
        if (displayName != null) {
          return displayName;
        }
      }
      displayName = "";
    }
    return displayName;
  }

  /**
   * 多个联系人显示的用户名
   */
  public static String joinDisplayNames(List<XRushContact> contacts) {
    List<String> strs = new ArrayList<>();
    for (XRushContact aContact : contacts) {
      strs.add(getDisplayName(aContact));
    }
    // Empty names are kept, so an unnamed contact still adds a ', ' separator; an empty list gives
    // an empty string.
    return TextUtils.join(", ", strs);
  }

  private static String getEmailLocalPart(String email) {
    if (email.indexOf("@") > 0) {
      return email.substring(0, email.indexOf("@"));
    } else {
      return null;
    }
  }

  /**
   * Uses the same order as the email fallback in getDisplayName but returns the whole address, so
   * the searched email beats the primary one; null when all three sources are empty.
   */
  public static String getBestEmail(XRushContact contact) {
    if (!TextUtils.isEmpty(contact.getSearchedEmail())) {
      return contact.getSearchedEmail();
    } else if (!TextUtils.isEmpty(contact.getPrimaryEmail())) {
      return contact.getPrimaryEmail();
    } else if (!CollectionUtils.isEmpty(contact.getEmails())) {
      return contact.getEmails().get(0);
    } else {
      return null;
    }
  }

  /**
   * The line shown under a contact card's name: the address getBestEmail picks.
   */
  public static String getContactDisplay(XRushContact contact) {
    return getBestEmail(contact);
  }

  /**
   * Unlike getDisplayName, ignores the alias, the assistant status and the searched and primary
   * emails; falls back to the local part of the first listed email, then to an empty string.
   */
  public static String getFullnameOrLocalPart(XRushContact contact) {
    String result = "";
    if (!TextUtils.isEmpty(contact.getFullname())) {
      result = contact.getFullname();
    } else if (!CollectionUtils.isEmpty(contact.getEmails())) {
      String localPart = getEmailLocalPart(contact.getEmails().get(0));
      if (localPart != null) {
        result = localPart;
      }
    }
    return result;
  }

  /**
   * Drops contacts whose getFullnameOrLocalPart result is empty, joins the rest with ', ' and cuts
   * the result to the name_max_length integer resource, counting chars, not names. Example: with a
   * limit of 8, 'Ann, Bob, Cy' (12 chars) becomes 'Ann, Bob'.
   */
  public static String getGroupDisplayName(List<XRushContact> contacts) {
    List<String> strs = new ArrayList<>();
    for (final XRushContact aContact : contacts) {
      final String name = getFullnameOrLocalPart(aContact);
      if (!TextUtils.isEmpty(name)) {
        strs.add(name);
      }
    }

    final String joinedNames = TextUtils.join(", ", strs);

    final int nicknameMaxLength  =
        RalleRia.getContext().getResources().getInteger(R.integer.name_max_length);

    return joinedNames.length() > nicknameMaxLength
        ?
        joinedNames.substring(0, nicknameMaxLength)
        :
        joinedNames;
  }

  /**
   * Keeps only contacts with at least one valid email, in display-name order. Each becomes a MAIL
   * contact with id 0, status CONTACT_STATUS_NONE, the found emails, and the display name or
   * nickname as full name. Every other field gets an empty string, false or an empty list. A null
   * cursor gives an empty list.
   */
  public static ArrayList<XRushContact> loadDeviceContacts(Context context) {
    ArrayList<XRushContact> contactList = new ArrayList<>();
    Cursor cursor = context.getContentResolver().query(
        ContactsContract.Contacts.CONTENT_URI,
        null,
        null,
        null,
        "display_name COLLATE LOCALIZED ASC"
    );
    if (cursor != null) {
      while (cursor.moveToNext()) {
        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        if (TextUtils.isEmpty(displayName)) {
          displayName = loadContactNickname(context, id);
        }
        ArrayList<String> emails = loadContactEmails(context, id);
                /* XRushContact added */
        if (!emails.isEmpty()) {
          XRushContact commonContact = new XRushContact();
          commonContact.mContactId = 0;
          commonContact.mEmails = emails;
          commonContact.mFullname = displayName;
          commonContact.mUsername = "";
          commonContact.mContactStatus = ContactStatus.CONTACT_STATUS_NONE;
          commonContact.mAvatarUrl = "";
          commonContact.mSignature = "";
          commonContact.mAvatarThumbnailUrl = "";
          commonContact.mGender = "";
          commonContact.mAlias = "";
          commonContact.mIsVip = false;
          commonContact.mIsBlock = false;
          commonContact.mIsFriend = false;
          commonContact.mContactType = ContactType.MAIL;
          commonContact.mIsCompany = false;
          commonContact.mCompanyAvatarUrl = "";
          commonContact.mIsSaved = false;
          commonContact.mSearchedEmail = "";
          commonContact.mPrimaryEmail = "";
          commonContact.mEmailProps = new ArrayList<>();
          commonContact.mUserAddEmails = new ArrayList<>();
          contactList.add(commonContact);
        }
      }
      cursor.close();
    }
    return contactList;
  }

  /**
   * Keeps only the addresses that ValidityCheckUtil accepts, lower-cased and in row order;
   * duplicates are not removed, and a null cursor gives an empty list.
   */
  private static ArrayList<String> loadContactEmails(Context context, String id) {
    ArrayList<String> emailList = new ArrayList<>();
    Cursor cursor = context.getContentResolver().query(
        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
        null,
        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
        new String[]{id},
        null
    );
    if (cursor != null) {
      while (cursor.moveToNext()) {
        String email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
        if (ValidityCheckUtil.isValidEmail(email)) {
          emailList.add(email.toLowerCase());
        }
      }
      cursor.close();
    }
    return emailList;
  }

  /**
   * Returns the first non-empty nickname row. If every row is empty, it returns the value from the
   * last row, and it returns an empty string when there are no rows or no cursor.
   */
  private static String loadContactNickname(Context context, String mId) {
    String nickname = "";
    // 查找nickname字段
    Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                                                       new String[]{ContactsContract.Data._ID, ContactsContract.Contacts.Data.DATA1},
                                                       ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='vnd.android.cursor.item/nickname'", // WHERE clause.
                                                       new String[]{mId}, // Where parameters
                                                       null);
    if (cursor != null) {
      while (cursor.moveToNext()) {
        nickname = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.Data.DATA1));
        if (!TextUtils.isEmpty(nickname)) {
          break;
        }
      }
      cursor.close();
    }
    return nickname;
  }

  /**
   * Returns a new list with mEmails followed by mUserAddEmails, duplicates kept; both lists must
   * be non-null because addAll throws on null.
   */
  public static List<String> getAllEmails(XRushContact contact) {
    List<String> emails = new ArrayList<>();
    emails.addAll(contact.mEmails);
    emails.addAll(contact.mUserAddEmails);
    return emails;
  }

  /**
   * The three list fields get new ArrayLists holding the same elements, so adding to or removing
   * from the copy leaves the source lists alone; every other field is assigned directly. The
   * source's list fields must be non-null, because the ArrayList copy constructor throws on null.
   */
  public static XRushContact copyContact(XRushContact source) {
    XRushContact contact = new XRushContact();
    contact.mContactId = source.mContactId;
    contact.mEmails = new ArrayList<>(source.mEmails);
    contact.mFullname =  source.mFullname;
    contact.mUsername = source.mUsername;
    contact.mContactStatus = source.mContactStatus;
    contact.mAvatarUrl = source.mAvatarUrl;
    contact.mSignature = source.mSignature;
    contact.mAvatarThumbnailUrl = source.mAvatarThumbnailUrl;
    contact.mGender = source.mGender;
    contact.mAlias = source.mAlias;
    contact.mIsVip = source.mIsVip;
    contact.mIsBlock = source.mIsBlock;
    contact.mIsFriend = source.mIsFriend;
    contact.mContactType = source.mContactType;
    contact.mIsCompany = source.mIsCompany;
    contact.mCompanyAvatarUrl = source.mCompanyAvatarUrl;
    contact.mIsSaved = source.mIsSaved;
    contact.mSearchedEmail = source.mSearchedEmail;
    contact.mPrimaryEmail = source.mPrimaryEmail;
    contact.mEmailProps = new ArrayList<>(source.mEmailProps);
    contact.mUserAddEmails = new ArrayList<>(source.mUserAddEmails);
    contact.mNote = source.mNote;
    return contact;
  }

  /**
   * Needs at least two contacts, else it throws IllegalArgumentException. For each contact in
   * order it appends the hash code of the thumbnail URL, else of the avatar URL, else of the
   * display name, then adds '.png'. Example: hashes 12 and -7 give '12-7.png'. The same members
   * with the same avatars in the same order map to the same cache file, while reordering changes
   * it.
   */
  public static String buildGroupAvatarPath(List<XRushContact> contacts) {
    if (contacts.size() < 2) {
      throw new IllegalArgumentException("group member " + contacts.size() + " less than 2");
    }
    int maxPreviewCount = contacts.size();
    StringBuilder avatarFileName = new StringBuilder();
    for (int i = 0; i < maxPreviewCount; i++) {
      if (!TextUtils.isEmpty(contacts.get(i).getAvatarThumbnailUrl())) {
        avatarFileName.append(contacts.get(i).getAvatarThumbnailUrl().hashCode());
      } else if (!TextUtils.isEmpty(contacts.get(i).getAvatarUrl())) {
        avatarFileName.append(contacts.get(i).getAvatarUrl().hashCode());
      } else {
        avatarFileName.append(ContactUtil.getDisplayName(contacts.get(i)).hashCode());
      }
    }
    String fileNmae = avatarFileName.toString() + ".png";
    return RalleRia.getRuntime().getInstrumentation().getCacheManager().getImageCache().getFilePath(fileNmae);
  }

  /**
   * 默认预览三个
   * 优先使用聊天联系人
   */
  public static List<XRushContact> getGroupPreviewMembers(XRushGroup group) {
    List<XRushContact> previewMembers;
    // Three or more rush contacts give the first three as a subList view, with no mail contacts
    // added.
    if (group.getRushContacts().size() >= 3) {
      previewMembers = group.getRushContacts().subList(0, 3);
    } else {
      previewMembers = new ArrayList<>();
      previewMembers.addAll(group.getRushContacts());
      // Mail contacts fill the free slots in order. Example: one rush and five mail contacts give
      // the rush contact plus the first two mail contacts; when there are too few contacts
      // overall, fewer than three are returned.
      final int needMailCount = 3 - previewMembers.size();
      if (group.getMailContacts().size() >= needMailCount) {
        previewMembers.addAll(group.getMailContacts().subList(0, needMailCount));
      } else {
        previewMembers.addAll(group.getMailContacts());
      }
    }
    return previewMembers;
  }
}
