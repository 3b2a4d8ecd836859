/*
 * Dagger members injector for RushUserProfileFragment. It first runs the FragmentNode injector,
 * then assigns contactManager, contactStore and preferenceManager from their providers in that
 * order. The constructor or create stores one provider per field, and injectMembers forwards to
 * injectFields. Because every injection calls each provider's get() again, whether two fragments
 * share an instance depends on how the providers are bound.
 */
package com.ralleria.ui.fragment.contact;

import com.ralleria.contact.ContactStore;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RushUserProfileFragment_MembersInjector implements MembersInjector<RushUserProfileFragment> {
  /**
   * Injects fields declared on FragmentNode before this class's own fields.
   */
  private final MembersInjector<FragmentNode> fragmentInjector;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<IPreferenceManager> preferenceManagerProvider;

  @Override
  public void injectMembers(RushUserProfileFragment instance) {
    injectFields(instance);
  }

  public RushUserProfileFragment_MembersInjector(
      MembersInjector<FragmentNode> fragmentInjector,
      Provider<IContactManager> contactManagerProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<IPreferenceManager> preferenceManagerProvider) {  
    // These null checks run only with JVM assertions enabled; without them a null provider is
    // stored silently and fails later, when injectFields calls it.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public void injectFields(RushUserProfileFragment instance) {
    // A null fragment is rejected with NullPointerException before the superclass injector or any
    // provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields come first, so FragmentNode's dependencies exist before the subclass
    // fields are set.
    fragmentInjector.injectMembers(instance);
    instance.contactManager = contactManagerProvider.get();
    instance.contactStore = contactStoreProvider.get();
    // preferenceManager is assigned last, after contactManager and contactStore.
    instance.preferenceManager = preferenceManagerProvider.get();
  }

  /**
   * Static factory that builds an injector with the same arguments as the constructor.
   */
  public static MembersInjector<RushUserProfileFragment> create(
      MembersInjector<FragmentNode> fragmentInjector,
      Provider<IContactManager> contactManagerProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<IPreferenceManager> preferenceManagerProvider) {  
    return new RushUserProfileFragment_MembersInjector(fragmentInjector, contactManagerProvider, contactStoreProvider, preferenceManagerProvider);
  }
}
