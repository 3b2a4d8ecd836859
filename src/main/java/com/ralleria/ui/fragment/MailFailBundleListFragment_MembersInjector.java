/*
 * Dagger members injector for MailFailBundleListFragment. It keeps the superclass injector and
 * providers for the mail store, send store and mail manager. On each injection it runs the
 * superclass injector first and then assigns one freshly obtained value to each of the fragment's
 * three package-private fields.
 */
package com.ralleria.ui.fragment;

import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.MailStore;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailFailBundleListFragment_MembersInjector
    implements MembersInjector<MailFailBundleListFragment> {
  private final MembersInjector<MailStickyHeaderListFragment> superInjector;

  private final Provider<MailStore> mailStoreProvider;

  private final Provider<MailSendStore> sendStoreProvider;

  private final Provider<IMailManager> mailManagerProvider;

  public MailFailBundleListFragment_MembersInjector(
      MembersInjector<MailStickyHeaderListFragment> superInjector,
      Provider<MailStore> mailStoreProvider,
      Provider<MailSendStore> sendStoreProvider,
      Provider<IMailManager> mailManagerProvider) {
    // Checked only when Java assertions are enabled; otherwise a null argument is stored
    // unchanged.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert mailStoreProvider != null;
    this.mailStoreProvider = mailStoreProvider;
    assert sendStoreProvider != null;
    this.sendStoreProvider = sendStoreProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
  }

  @Override
  public void injectMembers(MailFailBundleListFragment instance) {
    // Rejects a null fragment before any injection or provider call happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's fields.
    superInjector.injectMembers(instance);
    instance.mailStore = mailStoreProvider.get();
    instance.sendStore = sendStoreProvider.get();
    instance.mailManager = mailManagerProvider.get();
  }

  /**
   * Static factory that builds the injector from the same four arguments as the constructor.
   */
  public static MembersInjector<MailFailBundleListFragment> create(
      MembersInjector<MailStickyHeaderListFragment> superInjector,
      Provider<MailStore> mailStoreProvider,
      Provider<MailSendStore> sendStoreProvider,
      Provider<IMailManager> mailManagerProvider) {
    return new MailFailBundleListFragment_MembersInjector(
        superInjector, mailStoreProvider, sendStoreProvider, mailManagerProvider);
  }
}
