/*
 * Supplies a mail-display fragment with its thirteen injected stores and services. The constructor
 * keeps the parent injector and one provider per field. injectMembers rejects a null target, runs
 * the parent injector for inherited fields, then assigns every field from its provider in
 * declaration order. The static create factory passes the same fourteen arguments straight to the
 * constructor.
 */
package com.ralleria.ui.fragment;

import com.ralleria.account.AccountStore;
import com.ralleria.api.download.DownloadApi;
import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.download.DownloadStore;
import com.ralleria.mail.MailConversationListStore;
import com.ralleria.mail.MailMainListStore;
import com.ralleria.mail.MailSearchStore;
import com.ralleria.mail.MailStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.me.ReportStore;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailShowFragment_MembersInjector implements MembersInjector<MailShowFragment> {
  /**
   * Handles the fields inherited through FragmentNode and must run before this class's own
   * assignments.
   */
  private final MembersInjector<FragmentNode> superInjector;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<MailStore> mailStoreProvider;
  private final Provider<IMailManager> mailManagerProvider;
  private final Provider<DownloadApi> downloadApiProvider;
  private final Provider<DownloadStore> downloadStoreProvider;
  private final Provider<IPreferenceManager> preferenceManagerProvider;
  private final Provider<MailMainListStore> mailMainListStoreProvider;
  private final Provider<MailConversationListStore> mailConversationListStoreProvider;
  private final Provider<MailSearchStore> mailSearchStoreProvider;
  private final Provider<ReportStore> reportStoreProvider;
  private final Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<ConversationStore> conversationStoreProvider;

  /**
   * Every parameter here has a distinct type, and Provider is invariant in its type argument.
   * Passing two of them in the wrong order therefore fails to compile instead of wiring a store
   * into the wrong field.
   */
  public MailShowFragment_MembersInjector(MembersInjector<FragmentNode> superInjector, 
      Provider<AccountStore> accountStoreProvider, Provider<MailStore> mailStoreProvider, Provider<IMailManager> mailManagerProvider, Provider<DownloadApi> downloadApiProvider, Provider<DownloadStore> downloadStoreProvider, Provider<IPreferenceManager> preferenceManagerProvider, Provider<MailMainListStore> mailMainListStoreProvider, Provider<MailConversationListStore> mailConversationListStoreProvider, Provider<MailSearchStore> mailSearchStoreProvider, Provider<ReportStore> reportStoreProvider, Provider<PersonalPreferenceStore> personalPreferenceStoreProvider, Provider<ContactStore> contactStoreProvider, Provider<ConversationStore> conversationStoreProvider) {
    // Like every assert here, this runs only when Java assertions are enabled at runtime. When
    // they are off, a null provider is kept and fails on its first get() inside injectMembers.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert mailStoreProvider != null;
    this.mailStoreProvider = mailStoreProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
    assert downloadApiProvider != null;
    this.downloadApiProvider = downloadApiProvider;
    assert downloadStoreProvider != null;
    this.downloadStoreProvider = downloadStoreProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert mailMainListStoreProvider != null;
    this.mailMainListStoreProvider = mailMainListStoreProvider;
    assert mailConversationListStoreProvider != null;
    this.mailConversationListStoreProvider = mailConversationListStoreProvider;
    assert mailSearchStoreProvider != null;
    this.mailSearchStoreProvider = mailSearchStoreProvider;
    assert reportStoreProvider != null;
    this.reportStoreProvider = reportStoreProvider;
    assert personalPreferenceStoreProvider != null;
    this.personalPreferenceStoreProvider = personalPreferenceStoreProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert conversationStoreProvider != null;
    this.conversationStoreProvider = conversationStoreProvider;
  }

  @Override
  public void injectMembers(MailShowFragment instance) {
    // Fails with an explicit message before any injector touches the instance, so a null fragment
    // never reaches the parent injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, so the parent's dependencies are in place before any of
    // this fragment's thirteen fields are assigned.
    superInjector.injectMembers(instance);
    // Every field gets a fresh get() on each call, so injecting the same fragment twice replaces
    // all thirteen references with whatever the providers return then.
    instance.accountStore = accountStoreProvider.get();
    instance.mailStore = mailStoreProvider.get();
    instance.mailManager = mailManagerProvider.get();
    instance.downloadApi = downloadApiProvider.get();
    instance.downloadStore = downloadStoreProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
    instance.mailMainListStore = mailMainListStoreProvider.get();
    instance.mailConversationListStore = mailConversationListStoreProvider.get();
    // This is the same store type the search fragment receives; whether both fragments see one
    // instance depends on how that provider is bound.
    instance.mailSearchStore = mailSearchStoreProvider.get();
    instance.reportStore = reportStoreProvider.get();
    instance.personalPreferenceStore = personalPreferenceStoreProvider.get();
    instance.contactStore = contactStoreProvider.get();
    instance.conversationStore = conversationStoreProvider.get();
  }

  /**
   * Static factory with the constructor's exact parameter list, letting callers build the injector
   * without naming the constructor.
   */
  public static MembersInjector<MailShowFragment> create(MembersInjector<FragmentNode> superInjector, 
      Provider<AccountStore> accountStoreProvider, Provider<MailStore> mailStoreProvider, Provider<IMailManager> mailManagerProvider, Provider<DownloadApi> downloadApiProvider, Provider<DownloadStore> downloadStoreProvider, Provider<IPreferenceManager> preferenceManagerProvider, Provider<MailMainListStore> mailMainListStoreProvider, Provider<MailConversationListStore> mailConversationListStoreProvider, Provider<MailSearchStore> mailSearchStoreProvider, Provider<ReportStore> reportStoreProvider, Provider<PersonalPreferenceStore> personalPreferenceStoreProvider, Provider<ContactStore> contactStoreProvider, Provider<ConversationStore> conversationStoreProvider) {  
    return new MailShowFragment_MembersInjector(superInjector, accountStoreProvider, mailStoreProvider, mailManagerProvider, downloadApiProvider, downloadStoreProvider, preferenceManagerProvider, mailMainListStoreProvider, mailConversationListStoreProvider, mailSearchStoreProvider, reportStoreProvider, personalPreferenceStoreProvider, contactStoreProvider, conversationStoreProvider);
   }
}
