/*
 * Returns the mail signature to use: an empty string for a null account, a localized default
 * string when the account's signature is empty, and that signature otherwise.
 */
package com.ralleria.utils.mail;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.weldera.rush.core.XMailAccount;

public class MailSignatureUtil {
  public static String getSignatureOrDefault(XMailAccount mailAccount) {
    if (mailAccount == null) {
      return "";
    }
    return mailAccount.getSignature().isEmpty()
           ?
           RalleRia.getContext().getString(R.string.mail_sent_from_rush)
           :
           mailAccount.getSignature();
  }
}
