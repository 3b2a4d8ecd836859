/*
 * Dagger members injector for StrangerProfileFragment. It is built from the base-class injector
 * and one provider per injected field, and it fills a fragment's fields on request. injectMembers
 * rejects null and runs the FragmentNode injector first so inherited fields are set. It then
 * assigns contactManager, contactStore and preferenceManager from their providers.
 */
package com.ralleria.ui.fragment.contact;

import com.ralleria.contact.ContactStore;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StrangerProfileFragment_MembersInjector
    implements MembersInjector<StrangerProfileFragment> {
  private final MembersInjector<FragmentNode> superMembersInjector;

  private final Provider<IContactManager> contactManagerProvider;

  private final Provider<ContactStore> contactStoreProvider;

  private final Provider<IPreferenceManager> preferenceManagerProvider;

  public StrangerProfileFragment_MembersInjector(
      MembersInjector<FragmentNode> superMembersInjector,
      Provider<IContactManager> contactManagerProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<IPreferenceManager> preferenceManagerProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null argument is
    // stored as is.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public void injectMembers(StrangerProfileFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    // Each injection calls get on the provider again, so whether instances are shared depends on
    // that provider's scope.
    instance.contactManager = contactManagerProvider.get();
    instance.contactStore = contactStoreProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
  }

  /**
   * Static factory that only forwards its arguments to the constructor.
   */
  public static MembersInjector<StrangerProfileFragment> create(
      MembersInjector<FragmentNode> superMembersInjector,
      Provider<IContactManager> contactManagerProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<IPreferenceManager> preferenceManagerProvider) {
    return new StrangerProfileFragment_MembersInjector(superMembersInjector, contactManagerProvider, contactStoreProvider, preferenceManagerProvider);
  }
}
