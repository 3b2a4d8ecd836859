/*
 * Fills the seven @Inject fields of MailComposeActivity from providers, after first running the
 * injector for its ActivityNode superclass. The constructor stores one provider per field.
 * injectMembers calls get() on every provider each time it injects, so whether instances are
 * shared depends on how those providers are scoped. create is a static factory taking the same
 * arguments as the constructor.
 */
package com.ralleria.ui.activity;

import com.ralleria.account.AccountStore;
import com.ralleria.mail.MailMainListStore;
import com.ralleria.mail.MailSearchStore;
import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.MailStore;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailComposeActivity_MembersInjector implements MembersInjector<MailComposeActivity> {
  private final MembersInjector<ActivityNode> parentInjector;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<IMailManager> mailManagerProvider;
  private final Provider<MailStore> mailStoreProvider;
  private final Provider<MailMainListStore> mailMainListStoreProvider;
  private final Provider<MailSearchStore> mailSearchStoreProvider;
  private final Provider<MailSendStore> mailSendStoreProvider;
  private final Provider<IContactManager> contactManagerProvider;

  public MailComposeActivity_MembersInjector(
      MembersInjector<ActivityNode> parentInjector,
      Provider<AccountStore> accountStoreProvider,
      Provider<IMailManager> mailManagerProvider,
      Provider<MailStore> mailStoreProvider,
      Provider<MailMainListStore> mailMainListStoreProvider,
      Provider<MailSearchStore> mailSearchStoreProvider,
      Provider<MailSendStore> mailSendStoreProvider,
      Provider<IContactManager> contactManagerProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later, inside injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
    assert mailStoreProvider != null;
    this.mailStoreProvider = mailStoreProvider;
    assert mailMainListStoreProvider != null;
    this.mailMainListStoreProvider = mailMainListStoreProvider;
    assert mailSearchStoreProvider != null;
    this.mailSearchStoreProvider = mailSearchStoreProvider;
    assert mailSendStoreProvider != null;
    this.mailSendStoreProvider = mailSendStoreProvider;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
  }

  @Override
  public void injectMembers(MailComposeActivity instance) {
    // A null instance is rejected up front, before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first, so they are already set when the fields declared here
    // are assigned.
    parentInjector.injectMembers(instance);
    instance.accountStore = accountStoreProvider.get();
    instance.mailManager = mailManagerProvider.get();
    instance.mailStore = mailStoreProvider.get();
    instance.mailMainListStore = mailMainListStoreProvider.get();
    instance.mailSearchStore = mailSearchStoreProvider.get();
    instance.mailSendStore = mailSendStoreProvider.get();
    instance.contactManager = contactManagerProvider.get();
  }

  /**
   * Returns a new injector on each call. It wraps the given providers without calling any of them.
   */
  public static MembersInjector<MailComposeActivity> create(
      MembersInjector<ActivityNode> parentInjector,
      Provider<AccountStore> accountStoreProvider,
      Provider<IMailManager> mailManagerProvider,
      Provider<MailStore> mailStoreProvider,
      Provider<MailMainListStore> mailMainListStoreProvider,
      Provider<MailSearchStore> mailSearchStoreProvider,
      Provider<MailSendStore> mailSendStoreProvider,
      Provider<IContactManager> contactManagerProvider) {
    return new MailComposeActivity_MembersInjector(parentInjector, accountStoreProvider, mailManagerProvider, mailStoreProvider, mailMainListStoreProvider, mailSearchStoreProvider, mailSendStoreProvider, contactManagerProvider);
  }
}
