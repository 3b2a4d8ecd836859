/*
 * Fills a ContactSearchActivity's contact store and contact manager fields from providers, after
 * first letting the ActivityNode injector fill the inherited members. create is a static factory
 * for the same constructor, and the asserts only check for null providers when assertions are
 * enabled.
 */
package com.ralleria.ui.activity.contact;

import com.ralleria.contact.ContactStore;
import com.ralleria.ui.activity.ActivityNode;
import com.weldera.rush.core.IContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactSearchActivity_MembersInjector implements MembersInjector<ContactSearchActivity> {
  private final MembersInjector<ActivityNode> parentInjector;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<IContactManager> contactManagerProvider;

  public ContactSearchActivity_MembersInjector(MembersInjector<ActivityNode> parentInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<IContactManager> contactManagerProvider) {  
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
  }

  @Override
  public void injectMembers(ContactSearchActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members go first, so they are set before the subclass fields are assigned.
    parentInjector.injectMembers(instance);
    // get() is called on every injection, so whether instances are shared depends on the provider.
    instance.contactStore = contactStoreProvider.get();
    instance.contactManager = contactManagerProvider.get();
  }

  public static MembersInjector<ContactSearchActivity> create(
      MembersInjector<ActivityNode> parentInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<IContactManager> contactManagerProvider) {  
      return new ContactSearchActivity_MembersInjector(parentInjector, contactStoreProvider, contactManagerProvider);
  }
}
