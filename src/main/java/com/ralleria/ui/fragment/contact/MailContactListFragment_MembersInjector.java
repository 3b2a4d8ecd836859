/*
 * Dagger members injector that fills a MailContactListFragment's four dependency fields from their
 * providers, after first running the injector for its StickyNumberFooterListFragment superclass.
 * The constructor or create stores one provider per field, and injectMembers forwards to
 * injectFields. Each injection calls get() on every provider again, so whether the fragment
 * receives shared or fresh instances depends on how those providers are bound.
 */
package com.ralleria.ui.fragment.contact;

import com.ralleria.contact.ContactStore;
import com.ralleria.instrumentation.preference.Preference;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailContactListFragment_MembersInjector implements MembersInjector<MailContactListFragment> {
  /**
   * Injects the fields declared by the superclass; it is always run before this class's own fields
   * are assigned.
   */
  private final MembersInjector<StickyNumberFooterListFragment> fragmentInjector;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<Preference> preferenceProvider;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<IPreferenceManager> preferenceManagerProvider;

  @Override
  public void injectMembers(MailContactListFragment instance) {
    injectFields(instance);
  }

  public MailContactListFragment_MembersInjector(
      MembersInjector<StickyNumberFooterListFragment> fragmentInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<Preference> preferenceProvider,
      Provider<IContactManager> contactManagerProvider,
      Provider<IPreferenceManager> preferenceManagerProvider) {  
    // These asserts only run when JVM assertions are enabled; without them a null provider is
    // stored and fails later with a NullPointerException inside injectFields.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public void injectFields(MailContactListFragment instance) {
    // A null fragment is rejected before any provider is called, so no provider is invoked for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected first, so anything the superclass sets up is already in place
    // when the subclass fields arrive.
    fragmentInjector.injectMembers(instance);
    // get() is called on every injection, so injecting two fragments asks each provider twice.
    instance.contactStore = contactStoreProvider.get();
    instance.preference = preferenceProvider.get();
    instance.contactManager = contactManagerProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<MailContactListFragment> create(
      MembersInjector<StickyNumberFooterListFragment> fragmentInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<Preference> preferenceProvider,
      Provider<IContactManager> contactManagerProvider,
      Provider<IPreferenceManager> preferenceManagerProvider) {  
    return new MailContactListFragment_MembersInjector(fragmentInjector, contactStoreProvider, preferenceProvider, contactManagerProvider, preferenceManagerProvider);
  }
}
