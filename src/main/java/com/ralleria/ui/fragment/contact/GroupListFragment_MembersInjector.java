/*
 * A Dagger member injector for GroupListFragment. It runs the NumberFooterListFragment injector
 * for inherited fields first, then sets contactStore and contactManager from their providers. The
 * providers are asked again on each injectMembers call. The constructor checks its arguments only
 * with assert, which has no effect unless assertions are enabled.
 */
package com.ralleria.ui.fragment.contact;

import com.ralleria.contact.ContactStore;
import com.weldera.rush.core.IContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupListFragment_MembersInjector implements MembersInjector<GroupListFragment> {
  private final MembersInjector<NumberFooterListFragment> superInjector;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<IContactManager> contactManagerProvider;

  public GroupListFragment_MembersInjector(MembersInjector<NumberFooterListFragment> superInjector, Provider<ContactStore> contactStoreProvider, Provider<IContactManager> contactManagerProvider) {  
    assert superInjector != null;
    this.superInjector = superInjector;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
  }

  @Override
  public void injectMembers(GroupListFragment instance) {  
    // A null fragment fails here, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields are injected before the fields this class declares.
    superInjector.injectMembers(instance);
    instance.contactStore = contactStoreProvider.get();
    instance.contactManager = contactManagerProvider.get();
  }

  public static MembersInjector<GroupListFragment> create(MembersInjector<NumberFooterListFragment> superInjector, Provider<ContactStore> contactStoreProvider, Provider<IContactManager> contactManagerProvider) {  
      return new GroupListFragment_MembersInjector(superInjector, contactStoreProvider, contactManagerProvider);
  }
}
