/*
 * Fills MailListFragment's injected fields in a fixed order. The parent injector handles the
 * fields inherited from MailStickyHeaderListFragment first, then the mail store, main-list store,
 * send store and mail manager each come from their own provider. The static create method and the
 * constructor only store the five collaborators; the asserts reject nulls only when assertions are
 * enabled, and otherwise a null provider fails later, in injectFields.
 */
package com.ralleria.ui.fragment;

import com.ralleria.mail.MailMainListStore;
import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.MailStore;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailListFragment_MembersInjector implements MembersInjector {
  private final MembersInjector<MailStickyHeaderListFragment> parentInjector;
  private final Provider<MailStore> mailStoreProvider;
  private final Provider<MailMainListStore> mainListStoreProvider;
  private final Provider<MailSendStore> sendStoreProvider;
  private final Provider<IMailManager> mailManagerProvider;

  @Override
  public void injectMembers(Object instance) {
    // The cast means that passing an object other than a MailListFragment throws
    // ClassCastException before any field is set.
    injectFields((MailListFragment) instance);
  }

  public MailListFragment_MembersInjector(
      MembersInjector<MailStickyHeaderListFragment> parentInjector,
      Provider<MailStore> mailStoreProvider,
      Provider<MailMainListStore> mainListStoreProvider,
      Provider<MailSendStore> sendStoreProvider,
      Provider<IMailManager> mailManagerProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert mailStoreProvider != null;
    this.mailStoreProvider = mailStoreProvider;
    assert mainListStoreProvider != null;
    this.mainListStoreProvider = mainListStoreProvider;
    assert sendStoreProvider != null;
    this.sendStoreProvider = sendStoreProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
  }

  public void injectFields(MailListFragment instance) {
    // A null instance fails at once, so neither the parent injector nor any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields are set before this class's own fields, and each provider's get is
    // called once per injection.
    parentInjector.injectMembers(instance);
    instance.mailStore = mailStoreProvider.get();
    instance.mailMainListStore = mainListStoreProvider.get();
    instance.mailSendStore = sendStoreProvider.get();
    instance.mailManager = mailManagerProvider.get();
  }

  public static MembersInjector<MailListFragment> create(
      MembersInjector<MailStickyHeaderListFragment> parentInjector,
      Provider<MailStore> mailStoreProvider,
      Provider<MailMainListStore> mainListStoreProvider,
      Provider<MailSendStore> sendStoreProvider,
      Provider<IMailManager> mailManagerProvider) {
    return new MailListFragment_MembersInjector(
        parentInjector, mailStoreProvider, mainListStoreProvider, sendStoreProvider, mailManagerProvider);
  }
}
