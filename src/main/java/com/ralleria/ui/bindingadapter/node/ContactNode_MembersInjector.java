/*
 * Fills a ContactNode's two dependency fields from providers, but only after its DataNode
 * supertype has been injected. create is a static factory that simply forwards to the constructor.
 * injectMembers runs once per node and calls each provider's get once for that node.
 */
package com.ralleria.ui.bindingadapter.node;

import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.bindingadapter.DataNode;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushContact;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactNode_MembersInjector implements MembersInjector<ContactNode> {
  private final MembersInjector<DataNode<XRushContact>> supertypeInjector;
  private final Provider<PersonalPreferenceStore> preferenceStoreProvider;
  private final Provider<IContactManager> contactManagerProvider;

  public ContactNode_MembersInjector(
      MembersInjector<DataNode<XRushContact>> supertypeInjector,
      Provider<PersonalPreferenceStore> preferenceStoreProvider,
      Provider<IContactManager> contactManagerProvider) {
    // These asserts run only when Java assertions are enabled, so a null provider is not always
    // caught here.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
  }

  @Override
  public void injectMembers(ContactNode instance) {
    // Rejects a null node before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The DataNode part is injected first, then preferenceStore, then contactManager.
    supertypeInjector.injectMembers(instance);
    instance.preferenceStore = preferenceStoreProvider.get();
    instance.contactManager = contactManagerProvider.get();
  }

  public static MembersInjector<ContactNode> create(
      MembersInjector<DataNode<XRushContact>> supertypeInjector,
      Provider<PersonalPreferenceStore> preferenceStoreProvider,
      Provider<IContactManager> contactManagerProvider) {
    return new ContactNode_MembersInjector(
        supertypeInjector, preferenceStoreProvider, contactManagerProvider);
  }
}
