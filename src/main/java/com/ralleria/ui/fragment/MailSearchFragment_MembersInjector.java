/*
 * Fills a search fragment's injected fields. injectMembers throws NullPointerException for a null
 * fragment and runs the parent injector so inherited fields are set first. It then assigns the
 * search store, mail store and mail manager from their providers. The constructor and the static
 * create factory both just store the four dependencies.
 */
package com.ralleria.ui.fragment;

import com.ralleria.mail.MailSearchStore;
import com.ralleria.mail.MailStore;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailSearchFragment_MembersInjector
    implements MembersInjector<MailSearchFragment> {

  private final MembersInjector<MailStickyHeaderListFragment>
      superInjector;
  private final Provider<MailSearchStore> searchStoreProvider;
  private final Provider<MailStore> mailStoreProvider;
  private final Provider<IMailManager> mailManagerProvider;

  public MailSearchFragment_MembersInjector(
      MembersInjector<MailStickyHeaderListFragment>
          superInjector,
      Provider<MailSearchStore> searchStoreProvider,
      Provider<MailStore> mailStoreProvider,
      Provider<IMailManager> mailManagerProvider) {
    // These checks run only when Java assertions are enabled. With them off, a null provider is
    // stored and throws NullPointerException at its first get() in injectMembers.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert searchStoreProvider != null;
    this.searchStoreProvider = searchStoreProvider;
    assert mailStoreProvider != null;
    this.mailStoreProvider = mailStoreProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
  }

  @Override
  public void injectMembers(MailSearchFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // Each injection calls get() again, so whether instances are shared depends on how each
    // provider is bound.
    instance.searchStore = searchStoreProvider.get();
    instance.mailStore = mailStoreProvider.get();
    instance.mailManager = mailManagerProvider.get();
  }

  public static MembersInjector<MailSearchFragment> create(
      MembersInjector<MailStickyHeaderListFragment>
          superInjector,
      Provider<MailSearchStore> searchStoreProvider,
      Provider<MailStore> mailStoreProvider,
      Provider<IMailManager> mailManagerProvider) {
    return new MailSearchFragment_MembersInjector(
        superInjector, searchStoreProvider, mailStoreProvider, mailManagerProvider);
  }
}
