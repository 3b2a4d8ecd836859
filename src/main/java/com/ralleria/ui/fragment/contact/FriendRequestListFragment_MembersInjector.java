/*
 * A Dagger member injector for FriendRequestListFragment. It first runs the AsyncListFragment
 * injector for inherited fields, then sets contactStore and contactManager from their providers.
 * Each injectMembers call asks the providers again, so whether an instance is shared depends on
 * their bindings. The constructor checks its arguments only with assert, which has no effect
 * unless assertions are enabled.
 */
package com.ralleria.ui.fragment.contact;

import com.ralleria.contact.ContactStore;
import com.ralleria.ui.binding.AsyncListFragment;
import com.weldera.rush.core.IContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendRequestListFragment_MembersInjector implements MembersInjector<FriendRequestListFragment> {
  private final MembersInjector<AsyncListFragment> superInjector;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<IContactManager> contactManagerProvider;

  public FriendRequestListFragment_MembersInjector(MembersInjector<AsyncListFragment> superInjector, Provider<ContactStore> contactStoreProvider, Provider<IContactManager> contactManagerProvider) {  
    assert superInjector != null;
    this.superInjector = superInjector;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
  }

  @Override
  public void injectMembers(FriendRequestListFragment instance) {  
    // A null fragment fails here, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent fields are injected first, so the subclass fields are set on a fragment whose
    // base state is already in place.
    superInjector.injectMembers(instance);
    instance.contactStore = contactStoreProvider.get();
    instance.contactManager = contactManagerProvider.get();
  }

  public static MembersInjector<FriendRequestListFragment> create(MembersInjector<AsyncListFragment> superInjector, Provider<ContactStore> contactStoreProvider, Provider<IContactManager> contactManagerProvider) {  
      return new FriendRequestListFragment_MembersInjector(superInjector, contactStoreProvider, contactManagerProvider);
  }
}
