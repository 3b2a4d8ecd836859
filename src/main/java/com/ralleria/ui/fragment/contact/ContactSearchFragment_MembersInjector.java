/*
 * Fills the two injectable fields of a ContactSearchFragment. The constructor, or the create
 * factory that forwards to it, keeps a StickyHeaderListFragment injector plus providers for
 * ContactStore and IPreferenceManager. injectMembers runs the superclass injector first and then
 * assigns contactStore and preferenceManager, which the fragment uses to build its search list and
 * to check friend cards against the client's own id.
 */
package com.ralleria.ui.fragment.contact;

import com.ralleria.contact.ContactStore;
import com.ralleria.ui.fragment.StickyHeaderListFragment;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactSearchFragment_MembersInjector
    implements MembersInjector<ContactSearchFragment> {
  private final MembersInjector<StickyHeaderListFragment> supertypeInjector;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<IPreferenceManager> preferenceManagerProvider;

  public ContactSearchFragment_MembersInjector(
      MembersInjector<StickyHeaderListFragment> supertypeInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<IPreferenceManager> preferenceManagerProvider) {
    // These assertion checks are active only when assertions are enabled. Otherwise a null
    // argument is stored and fails only when injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public void injectMembers(ContactSearchFragment instance) {
    // A null fragment fails at once with a descriptive NullPointerException, before any provider
    // is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before this class's fields. Each get call happens once per
    // injected fragment.
    supertypeInjector.injectMembers(instance);
    instance.contactStore = contactStoreProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
  }

  public static MembersInjector<ContactSearchFragment> create(
      MembersInjector<StickyHeaderListFragment> supertypeInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<IPreferenceManager> preferenceManagerProvider) {
    return new ContactSearchFragment_MembersInjector(
        supertypeInjector, contactStoreProvider, preferenceManagerProvider);
  }
}
