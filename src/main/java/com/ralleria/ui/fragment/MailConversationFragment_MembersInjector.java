/*
 * Dagger members injector for MailConversationFragment. It holds the superclass injector and one
 * provider per dependency, and fills the fragment's package-private mailStore,
 * conversationListStore and mailManager fields. The superclass injector always runs first, and
 * then each provider is asked for one value per injection.
 */
package com.ralleria.ui.fragment;

import com.ralleria.mail.MailConversationListStore;
import com.ralleria.mail.MailStore;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailConversationFragment_MembersInjector
    implements MembersInjector<MailConversationFragment> {
  private final MembersInjector<MailStickyHeaderListFragment> superInjector;

  private final Provider<MailStore> mailStoreProvider;

  private final Provider<MailConversationListStore> conversationListStoreProvider;

  private final Provider<IMailManager> mailManagerProvider;

  public MailConversationFragment_MembersInjector(
      MembersInjector<MailStickyHeaderListFragment> superInjector,
      Provider<MailStore> mailStoreProvider,
      Provider<MailConversationListStore> conversationListStoreProvider,
      Provider<IMailManager> mailManagerProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // as given.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert mailStoreProvider != null;
    this.mailStoreProvider = mailStoreProvider;
    assert conversationListStoreProvider != null;
    this.conversationListStoreProvider = conversationListStoreProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
  }

  @Override
  public void injectMembers(MailConversationFragment instance) {
    // A null fragment fails at once, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before this class's three fields.
    superInjector.injectMembers(instance);
    instance.mailStore = mailStoreProvider.get();
    instance.conversationListStore = conversationListStoreProvider.get();
    instance.mailManager = mailManagerProvider.get();
  }

  /**
   * Static factory that is equivalent to calling the constructor with the same four arguments.
   */
  public static MembersInjector<MailConversationFragment> create(
      MembersInjector<MailStickyHeaderListFragment> superInjector,
      Provider<MailStore> mailStoreProvider,
      Provider<MailConversationListStore> conversationListStoreProvider,
      Provider<IMailManager> mailManagerProvider) {
    return new MailConversationFragment_MembersInjector(
        superInjector, mailStoreProvider, conversationListStoreProvider, mailManagerProvider);
  }
}
