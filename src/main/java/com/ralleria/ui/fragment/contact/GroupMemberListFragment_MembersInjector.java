/*
 * Dagger members injector that fills the three package-private dependency fields of
 * GroupMemberListFragment. create or the constructor stores an injector for the base class and one
 * provider per field. injectMembers runs the base injector first, then assigns a value obtained
 * from each provider.
 */
package com.ralleria.ui.fragment.contact;

import com.ralleria.contact.ContactStore;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupMemberListFragment_MembersInjector implements MembersInjector<GroupMemberListFragment> {
  private final MembersInjector<NumberFooterListFragment> numberFooterInjector;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<IContactManager> mIContactManagerProvider;
  private final Provider<IPreferenceManager> preferenceManagerProvider;

  public GroupMemberListFragment_MembersInjector(
      MembersInjector<NumberFooterListFragment> numberFooterInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<IContactManager> mIContactManagerProvider,
      Provider<IPreferenceManager> preferenceManagerProvider) {  
    // These asserts check only when Java assertions are enabled; otherwise null arguments are
    // stored unchecked.
    assert numberFooterInjector != null;
    this.numberFooterInjector = numberFooterInjector;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;  
    assert mIContactManagerProvider != null;
    this.mIContactManagerProvider = mIContactManagerProvider;  
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public void injectMembers(GroupMemberListFragment instance) {  
    // A null target fails immediately, before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class dependencies are injected before this subclass's own fields.
    numberFooterInjector.injectMembers(instance);
    // Whether get() returns a shared or a fresh object depends on the provider's binding scope.
    instance.contactStore = contactStoreProvider.get();
    instance.contactManager = mIContactManagerProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
  }

  /**
   * Static factory that does the same as calling the constructor with identical arguments.
   */
  public static MembersInjector<GroupMemberListFragment> create(
      MembersInjector<NumberFooterListFragment> numberFooterInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<IContactManager> mIContactManagerProvider,
      Provider<IPreferenceManager> preferenceManagerProvider) {  
    return new GroupMemberListFragment_MembersInjector(
        numberFooterInjector, contactStoreProvider, mIContactManagerProvider, preferenceManagerProvider);
  }
}
