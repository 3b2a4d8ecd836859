/*
 * Dagger members injector for MailContactProfileFragment: it runs the FragmentNode injector, then
 * assigns contactManager and contactStore from their providers. The constructor or create stores
 * the providers, and injectMembers forwards to injectFields, which calls each provider's get() on
 * every injection.
 */
package com.ralleria.ui.fragment.contact;

import com.ralleria.contact.ContactStore;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.IContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailContactProfileFragment_MembersInjector implements MembersInjector<MailContactProfileFragment> {
  /**
   * Handles fields declared on FragmentNode; it is run before this class's own assignments.
   */
  private final MembersInjector<FragmentNode> fragmentInjector;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<ContactStore> contactStoreProvider;

  @Override
  public void injectMembers(MailContactProfileFragment instance) {
    injectFields(instance);
  }

  public MailContactProfileFragment_MembersInjector(
      MembersInjector<FragmentNode> fragmentInjector,
      Provider<IContactManager> contactManagerProvider,
      Provider<ContactStore> contactStoreProvider) {  
    // These asserts only run when JVM assertions are enabled; otherwise a null provider fails
    // later, inside injectFields.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
  }

  public void injectFields(MailContactProfileFragment instance) {
    // Rejects a null fragment before any provider or the superclass injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes first, so FragmentNode's fields are set before the subclass
    // fields are assigned.
    fragmentInjector.injectMembers(instance);
    instance.contactManager = contactManagerProvider.get();
    instance.contactStore = contactStoreProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<MailContactProfileFragment> create(
      MembersInjector<FragmentNode> fragmentInjector,
      Provider<IContactManager> contactManagerProvider,
      Provider<ContactStore> contactStoreProvider) {  
    return new MailContactProfileFragment_MembersInjector(fragmentInjector, contactManagerProvider, contactStoreProvider);
  }
}
