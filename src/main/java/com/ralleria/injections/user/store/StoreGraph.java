/*
 * Declares one inject method for each of the ten store types. DaggerStoreGraph implements it and
 * is obtained through its Builder, as the usage note shows. Parameter names vary between obj and
 * store; only the declared type matters. Adding a method here forces DaggerStoreGraph to implement
 * it with a matching injector.
 */
package com.ralleria.injections.user.store;

import com.ralleria.account.AccountStore;
import com.ralleria.calendar.CalendarStore;
import com.ralleria.chat.ConversationStore;
import com.ralleria.chat.MessageStore;
import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.mail.MailStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.me.ReportStore;
import com.ralleria.upgrade.UpgradeStore;

/**
 * Usage:
 * StoreGraph graph = DaggerStoreGraph.builder()
 *    .apisExtractModule(new ApisExtractModule())
 *    .userGraph(userGraph)
 *    .build();
 */
public interface StoreGraph {
  void injectAccountStore(AccountStore obj);

  void injectCalendarStore(CalendarStore obj);

  void injectConversationStore(ConversationStore obj);

  void injectMessageStore(MessageStore obj);

  void injectUrlPreviewStore(UrlPreviewStore obj);

  void injectContactStore(ContactStore obj);

  void injectMailStore(MailStore obj);

  void injectPersonalPreferenceStore(PersonalPreferenceStore store);

  void injectReportStore(ReportStore store);

  void injectUpgradeStore(UpgradeStore obj);
}
