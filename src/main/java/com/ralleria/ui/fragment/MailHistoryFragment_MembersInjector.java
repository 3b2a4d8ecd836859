/*
 * Fills MailHistoryFragment's injected fields. The parent injector first sets the fields inherited
 * from MailStickyHeaderListFragment, then the search store, mail store and mail manager are each
 * taken from their own provider. create and the constructor only keep the four collaborators, and
 * the asserts check them for null only when assertions are enabled.
 */
package com.ralleria.ui.fragment;

import com.ralleria.mail.MailSearchStore;
import com.ralleria.mail.MailStore;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailHistoryFragment_MembersInjector implements MembersInjector {
  private final MembersInjector<MailStickyHeaderListFragment> parentInjector;
  private final Provider<MailSearchStore> searchStoreProvider;
  private final Provider<MailStore> mailStoreProvider;
  private final Provider<IMailManager> mailManagerProvider;

  @Override
  public void injectMembers(Object instance) {
    // The untyped entry point casts, so an argument of any other type throws ClassCastException.
    injectFields((MailHistoryFragment) instance);
  }

  public MailHistoryFragment_MembersInjector(
      MembersInjector<MailStickyHeaderListFragment> parentInjector,
      Provider<MailSearchStore> searchStoreProvider,
      Provider<MailStore> mailStoreProvider,
      Provider<IMailManager> mailManagerProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert searchStoreProvider != null;
    this.searchStoreProvider = searchStoreProvider;
    assert mailStoreProvider != null;
    this.mailStoreProvider = mailStoreProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
  }

  public void injectFields(MailHistoryFragment instance) {
    // A null instance fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields are set before this class's own fields.
    parentInjector.injectMembers(instance);
    instance.searchStore = searchStoreProvider.get();
    instance.mailStore = mailStoreProvider.get();
    instance.mailManager = mailManagerProvider.get();
  }

  public static MembersInjector<MailHistoryFragment> create(
      MembersInjector<MailStickyHeaderListFragment> parentInjector,
      Provider<MailSearchStore> searchStoreProvider,
      Provider<MailStore> mailStoreProvider,
      Provider<IMailManager> mailManagerProvider) {
    return new MailHistoryFragment_MembersInjector(
        parentInjector, searchStoreProvider, mailStoreProvider, mailManagerProvider);
  }
}
