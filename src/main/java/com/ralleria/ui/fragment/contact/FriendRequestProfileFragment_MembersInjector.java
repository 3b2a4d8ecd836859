/*
 * A Dagger member injector for FriendRequestProfileFragment. It runs the FragmentNode injector for
 * inherited fields first, then sets contactManager and contactStore from their providers. The
 * providers are queried again on every injectMembers call, so sharing depends on their bindings.
 * The constructor checks its arguments only with assert, which has no effect unless assertions are
 * enabled.
 */
package com.ralleria.ui.fragment.contact;

import com.ralleria.contact.ContactStore;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.IContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendRequestProfileFragment_MembersInjector implements MembersInjector<FriendRequestProfileFragment> {
  private final MembersInjector<FragmentNode> superInjector;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<ContactStore> contactStoreProvider;

  public FriendRequestProfileFragment_MembersInjector(MembersInjector<FragmentNode> superInjector, Provider<IContactManager> contactManagerProvider, Provider<ContactStore> contactStoreProvider) {  
    assert superInjector != null;
    this.superInjector = superInjector;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
  }

  @Override
  public void injectMembers(FriendRequestProfileFragment instance) {  
    // A null fragment fails here, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields are injected before the fields this class declares.
    superInjector.injectMembers(instance);
    instance.contactManager = contactManagerProvider.get();
    instance.contactStore = contactStoreProvider.get();
  }

  public static MembersInjector<FriendRequestProfileFragment> create(MembersInjector<FragmentNode> superInjector, Provider<IContactManager> contactManagerProvider, Provider<ContactStore> contactStoreProvider) {  
      return new FriendRequestProfileFragment_MembersInjector(superInjector, contactManagerProvider, contactStoreProvider);
  }
}
