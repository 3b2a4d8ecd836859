/*
 * Picks the list icon and the account-chooser icon for a mail account, and builds display names
 * for contacts. Icons come first from the provider's enterprise type, with a lookup by the
 * address's domain as the fallback. Contact names are resolved through MailContactNode, and the
 * user's own contact is shown with the localized word for me.
 */
package com.ralleria.mail.utils;

import android.text.TextUtils;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.ui.bindingadapter.node.MailContactNode;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;
import java.util.List;

public class MailAccountUtils {
    /**
     * One domain list per icon, filled once by the static block below. A lookup is an exact,
     * case-sensitive match.
     */
    private static List<String> gmailDomains = new ArrayList<>();
    private static List<String> qqDomains = new ArrayList<>();
    private static List<String> yahooDomains = new ArrayList<>();
    private static List<String> yahooJapanDomains = new ArrayList<>();
    private static List<String> netease126Domains = new ArrayList<>();
    private static List<String> netease163Domains = new ArrayList<>();
    private static List<String> enterpriseDomains = new ArrayList<>();

    static {
        gmailDomains.add("gmail.com");
        qqDomains.add("qq.com");
        yahooDomains.add("yahoo.com");
        yahooJapanDomains.add("yahoo.co.jp");
        netease126Domains.add("126.com");
        netease163Domains.add("163.com");
        enterpriseDomains.add("rush.im");
        enterpriseDomains.add("nmtang.com");
    }

    /**
     * A null account or provider gives the default icon. The enterprise types GMAIL, QQ and 163
     * map directly, and any other type falls back to the domain of the account's address.
     */
    public static int getAccountIconRes(XMailAccount account) {
        int res;
        if (account == null || account.getProvider() == null) {
            res = R.drawable.ic_maillist_mailicon_default;
        } else {
            switch (account.getProvider().getEnterpriseType()) {
                case ACCOUNT_GMAIL:
                    res = R.drawable.ic_maillist_mailicon_gmail;
                    break;

                case ACCOUNT_QQ:
                    res = R.drawable.ic_maillist_mailicon_qqenterprise;
                    break;

                case ACCOUNT_163:
                    res = R.drawable.ic_maillist_mailicon_163;
                    break;

                default:
                    res = getEmailIconRes(account.getEmail());
                    break;

            }
        }
        return res;
    }

    public static int getEmailIconRes(String email) {
        int res = R.drawable.ic_maillist_mailicon_default;
        if (!TextUtils.isEmpty(email)) {
            String domain = email.substring(email.indexOf("@") + 1, email.length());
            if (gmailDomains.contains(domain)) {
                res = R.drawable.ic_maillist_mailicon_gmail;
            } else if (qqDomains.contains(domain)) {
                res = R.drawable.ic_maillist_mailicon_qq;
            } else if (yahooDomains.contains(domain)) {
                res = R.drawable.ic_maillist_mailicon_yahoo;
            } else if (yahooJapanDomains.contains(domain)) {
                res = R.drawable.ic_maillist_mailicon_yahoojapan;
            } else if (netease126Domains.contains(domain)) {
                res = R.drawable.ic_maillist_mailicon_126;
            } else if (netease163Domains.contains(domain)) {
                res = R.drawable.ic_maillist_mailicon_163;
            } else if (enterpriseDomains.contains(domain)) {
                res = R.drawable.ic_maillist_mailicon_qqenterprise;
            }
        }
        return res;
    }

    /**
     * Same rules as getAccountIconRes, but choosing from the chooser icon set.
     */
    public static int getChooseIconRes(XMailAccount account) {
        int res;
        if (account == null || account.getProvider() == null) {
            res = R.drawable.ic_maillist_choosemail_default;
        } else {
            switch (account.getProvider().getEnterpriseType()) {
                case ACCOUNT_GMAIL:
                    res = R.drawable.ic_maillist_choosemail_gmail;
                    break;

                case ACCOUNT_QQ:
                    res = R.drawable.ic_maillist_choosemail_qqenterprise;
                    break;

                case ACCOUNT_163:
                    res = R.drawable.ic_maillist_choosemail_163;
                    break;

                default:
                    res = getEmailChooseIconRes(account.getEmail());
                    break;

            }
        }
        return res;
    }

    /**
     * Same domain lookup as getEmailIconRes, with the chooser icons.
     */
    public static int getEmailChooseIconRes(String email) {
        int res = R.drawable.ic_maillist_choosemail_default;
        if (!TextUtils.isEmpty(email)) {
            String domain = email.substring(email.indexOf("@") + 1, email.length());
            if (gmailDomains.contains(domain)) {
                res = R.drawable.ic_maillist_choosemail_gmail;
            } else if (qqDomains.contains(domain)) {
                res = R.drawable.ic_maillist_choosemail_qq;
            } else if (yahooDomains.contains(domain)) {
                res = R.drawable.ic_maillist_choosemail_yahoo;
            } else if (yahooJapanDomains.contains(domain)) {
                res = R.drawable.ic_maillist_choosemail_yahoojapan;
            } else if (netease126Domains.contains(domain)) {
                res = R.drawable.ic_maillist_choosemail_126;
            } else if (netease163Domains.contains(domain)) {
                res = R.drawable.ic_maillist_choosemail_163;
            } else if (enterpriseDomains.contains(domain)) {
                res = R.drawable.ic_maillist_choosemail_qqenterprise;
            }
        }
        return res;
    }

    /**
     * The contact must not be null, since its status is read directly.
     */
    public static boolean isMeContact(XRushContact contact) {
        return contact.getContactStatus() == ContactStatus.CONTACT_STATUS_ME;
    }

    public static String getContactDisplayName(XRushContact rushContact) {
        // The contact is resolved first, and if it is the user's own contact the localized word
        // for me is shown. Otherwise the resolved contact, which may be null, goes to ContactUtil.
        final XRushContact resolvedContact = new MailContactNode(rushContact).resolveRushContact();
        //If this contact is Me
        return resolvedContact != null && isMeContact(resolvedContact) ?
                RalleRia.getContext().getString(R.string.general_me) : ContactUtil.getDisplayName
                (resolvedContact);
    }

    /**
     * Names keep the list's order and are joined with a comma and space. An empty list gives an
     * empty string, and a null list is not accepted.
     */
    public static String joinContactNames(List<XRushContact> contacts) {
        List<String> names = new ArrayList<String>();

        for (XRushContact contact : contacts) {
            names.add(getContactDisplayName(contact));
        }

        return TextUtils.join(", ", names);
    }

}
