/*
 * Fills the injectable fields of a ContactListFragment. A StickyNumberFooterListFragment injector
 * and four providers are captured once, through the constructor or the create factory.
 * injectMembers applies them to a fragment: the superclass injector runs first, then contactStore,
 * accountStore, contactManager and preferenceStore are assigned in that order from their
 * providers. No other state is kept, so the same instance can inject any number of fragments.
 */
package com.ralleria.ui.fragment.contact;

import com.ralleria.account.AccountStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.weldera.rush.core.IContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactListFragment_MembersInjector
    implements MembersInjector<ContactListFragment> {
  private final MembersInjector<StickyNumberFooterListFragment> supertypeInjector;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;

  public ContactListFragment_MembersInjector(
      MembersInjector<StickyNumberFooterListFragment> supertypeInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<AccountStore> accountStoreProvider,
      Provider<IContactManager> contactManagerProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider) {
    // These guards take effect only when assertions are enabled. Otherwise a null argument is kept
    // and surfaces as a NullPointerException once injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert personalPreferenceStoreProvider != null;
    this.personalPreferenceStoreProvider = personalPreferenceStoreProvider;
  }

  @Override
  public void injectMembers(ContactListFragment instance) {
    // A null fragment fails here with an explicit message instead of failing inside the superclass
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes first, so the fields from StickyNumberFooterListFragment and its
    // ancestors are set before the four fields of this class. Provider values are fetched on every
    // call and are not cached in this object.
    supertypeInjector.injectMembers(instance);
    instance.contactStore = contactStoreProvider.get();
    instance.accountStore = accountStoreProvider.get();
    instance.contactManager = contactManagerProvider.get();
    instance.preferenceStore = personalPreferenceStoreProvider.get();
  }

  /**
   * Static factory that only forwards its five arguments, in the same order, to the constructor.
   */
  public static MembersInjector<ContactListFragment> create(
      MembersInjector<StickyNumberFooterListFragment> supertypeInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<AccountStore> accountStoreProvider,
      Provider<IContactManager> contactManagerProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider) {
    return new ContactListFragment_MembersInjector(
        supertypeInjector,
        contactStoreProvider,
        accountStoreProvider,
        contactManagerProvider,
        personalPreferenceStoreProvider);
  }
}
