/*
 * Dagger members injector for ManageAccountsFragment, built by create from a parent injector and
 * providers for the mail manager and the account store; injectMembers fills the fragment.
 */
package com.ralleria.ui.fragment.me;

import com.ralleria.account.AccountStore;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageAccountsFragment_MembersInjector implements MembersInjector<ManageAccountsFragment> {
  private final MembersInjector<FragmentNode> parentInjector;
  private final Provider<IMailManager> mailManagerProvider;
  private final Provider<AccountStore> accountStoreProvider;

  public ManageAccountsFragment_MembersInjector(MembersInjector<FragmentNode> parentInjector, Provider<IMailManager> mailManagerProvider, Provider<AccountStore> accountStoreProvider) {
    // Asserts take effect only when assertions are enabled, so otherwise a null provider may be
    // stored.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
  }

  @Override
  public void injectMembers(ManageAccountsFragment instance) {
    // Rejects a null fragment before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The FragmentNode part is injected before this class's own fields, each fetched from its
    // provider on this call.
    parentInjector.injectMembers(instance);
    instance.mailManager = mailManagerProvider.get();
    instance.accountStore = accountStoreProvider.get();
  }

  public static MembersInjector<ManageAccountsFragment> create(MembersInjector<FragmentNode> parentInjector, Provider<IMailManager> mailManagerProvider, Provider<AccountStore> accountStoreProvider) {
    return new ManageAccountsFragment_MembersInjector(parentInjector, mailManagerProvider, accountStoreProvider);
  }
}
