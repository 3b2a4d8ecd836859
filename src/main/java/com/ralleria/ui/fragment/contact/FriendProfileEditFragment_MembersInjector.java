/*
 * Fills the injectable fields of a FriendProfileEditFragment. An AsyncListFragment injector and
 * providers for IContactManager, ContactStore and AccountStore are captured at construction,
 * either directly or through create. injectMembers applies the superclass injector first and then
 * sets contactManager, contactStore and accountStore from those providers. The object holds
 * nothing else, so one instance can serve many fragments.
 */
package com.ralleria.ui.fragment.contact;

import com.ralleria.account.AccountStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.ui.binding.AsyncListFragment;
import com.weldera.rush.core.IContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendProfileEditFragment_MembersInjector
    implements MembersInjector<FriendProfileEditFragment> {
  private final MembersInjector<AsyncListFragment> supertypeInjector;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<AccountStore> accountStoreProvider;

  public FriendProfileEditFragment_MembersInjector(
      MembersInjector<AsyncListFragment> supertypeInjector,
      Provider<IContactManager> contactManagerProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<AccountStore> accountStoreProvider) {
    // These checks run only when assertions are enabled. Otherwise a null provider is kept and
    // fails with a NullPointerException on its first get in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
  }

  @Override
  public void injectMembers(FriendProfileEditFragment instance) {
    // Rejecting null here gives a clear message before the superclass injector or any provider is
    // reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injector runs first, so fields inherited from AsyncListFragment are set
    // before this class's three fields. Those fields are then assigned in the order
    // contactManager, contactStore, accountStore.
    supertypeInjector.injectMembers(instance);
    instance.contactManager = contactManagerProvider.get();
    instance.contactStore = contactStoreProvider.get();
    instance.accountStore = accountStoreProvider.get();
  }

  /**
   * Forwards its four arguments unchanged, in the same order, to the constructor. The contact
   * manager provider comes before the contact store provider, which is the reverse of
   * ContactListFragment_MembersInjector.
   */
  public static MembersInjector<FriendProfileEditFragment> create(
      MembersInjector<AsyncListFragment> supertypeInjector,
      Provider<IContactManager> contactManagerProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<AccountStore> accountStoreProvider) {
    return new FriendProfileEditFragment_MembersInjector(
        supertypeInjector, contactManagerProvider, contactStoreProvider, accountStoreProvider);
  }
}
