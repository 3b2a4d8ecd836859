/*
 * Dagger member injector for MailContactNode: injectMembers first runs the injector for the
 * DataNode supertype and then sets contactStore from its provider, so inherited fields are filled
 * before the node's own field.
 */
package com.ralleria.ui.bindingadapter.node;

import com.ralleria.contact.ContactStore;
import com.ralleria.ui.bindingadapter.DataNode;
import com.weldera.rush.core.XRushContact;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailContactNode_MembersInjector implements MembersInjector<MailContactNode> {
  private final MembersInjector<DataNode<XRushContact>> supertypeInjector;
  private final Provider<ContactStore> contactStoreProvider;

  public MailContactNode_MembersInjector(
      MembersInjector<DataNode<XRushContact>> supertypeInjector,
      Provider<ContactStore> contactStoreProvider) {
    // Java asserts only check anything when the JVM runs with assertions enabled; otherwise a null
    // argument is stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
  }

  @Override
  public void injectMembers(MailContactNode instance) {
    // A null instance is rejected before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.contactStore = contactStoreProvider.get();
  }

  /**
   * Static factory taking the same arguments as the constructor.
   */
  public static MembersInjector<MailContactNode> create(
      MembersInjector<DataNode<XRushContact>> supertypeInjector,
      Provider<ContactStore> contactStoreProvider) {  
      return new MailContactNode_MembersInjector(supertypeInjector, contactStoreProvider);
  }
}
