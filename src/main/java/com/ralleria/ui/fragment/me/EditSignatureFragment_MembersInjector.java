/*
 * Dagger members injector for EditSignatureFragment: create builds it from a parent injector and
 * two providers, and injectMembers fills the fragment's fields.
 */
package com.ralleria.ui.fragment.me;

import com.ralleria.account.AccountStore;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditSignatureFragment_MembersInjector implements MembersInjector<EditSignatureFragment> {
  private final MembersInjector<FragmentNode> parentInjector;
  private final Provider<IMailManager> mailManagerProvider;
  private final Provider<AccountStore> accountStoreProvider;

  public EditSignatureFragment_MembersInjector(MembersInjector<FragmentNode> parentInjector, Provider<IMailManager> mailManagerProvider, Provider<AccountStore> accountStoreProvider) {
    // These asserts run only when Java assertions are enabled; without them a null argument is
    // stored as it is.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
  }

  @Override
  public void injectMembers(EditSignatureFragment instance) {
    // A null fragment fails at once with a NullPointerException, before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The FragmentNode fields are injected first, then the mail manager and the account store,
    // each fetched from its provider on this call.
    parentInjector.injectMembers(instance);
    instance.mailManager = mailManagerProvider.get();
    instance.accountStore = accountStoreProvider.get();
  }

  public static MembersInjector<EditSignatureFragment> create(MembersInjector<FragmentNode> parentInjector, Provider<IMailManager> mailManagerProvider, Provider<AccountStore> accountStoreProvider) {
    return new EditSignatureFragment_MembersInjector(parentInjector, mailManagerProvider, accountStoreProvider);
  }
}
