/*
 * Dagger members injector for AccountDetailsFragment. injectMembers rejects a null instance and
 * applies the FragmentNode injector first for inherited fields. It then sets mailManager and
 * accountStore from their providers, and create is a static factory that forwards to the
 * constructor.
 */
package com.ralleria.ui.fragment.me;

import com.ralleria.account.AccountStore;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountDetailsFragment_MembersInjector
    implements MembersInjector<AccountDetailsFragment> {
  private final MembersInjector<FragmentNode> superMembersInjector;

  private final Provider<IMailManager> mailManagerProvider;

  private final Provider<AccountStore> accountStoreProvider;

  public AccountDetailsFragment_MembersInjector(
      MembersInjector<FragmentNode> superMembersInjector,
      Provider<IMailManager> mailManagerProvider,
      Provider<AccountStore> accountStoreProvider) {
    // The null checks run only with assertions enabled; without them, null providers are stored
    // unchecked.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
  }

  @Override
  public void injectMembers(AccountDetailsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes first, so base-class fields are already set when this class's own
    // fields are assigned.
    superMembersInjector.injectMembers(instance);
    instance.mailManager = mailManagerProvider.get();
    instance.accountStore = accountStoreProvider.get();
  }

  public static MembersInjector<AccountDetailsFragment> create(
      MembersInjector<FragmentNode> superMembersInjector,
      Provider<IMailManager> mailManagerProvider,
      Provider<AccountStore> accountStoreProvider) {
    return new AccountDetailsFragment_MembersInjector(superMembersInjector, mailManagerProvider, accountStoreProvider);
  }
}
