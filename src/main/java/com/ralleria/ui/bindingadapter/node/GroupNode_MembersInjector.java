/*
 * Assigns a GroupNode's public contactManager and contactStore from providers, after running the
 * DataNode supertype injector on the same node. The constructor stores the three collaborators,
 * create is a static factory for it, and injectMembers does the work for each node.
 */
package com.ralleria.ui.bindingadapter.node;

import com.ralleria.contact.ContactStore;
import com.ralleria.ui.bindingadapter.DataNode;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushGroup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupNode_MembersInjector implements MembersInjector<GroupNode> {
  private final MembersInjector<DataNode<XRushGroup>> supertypeInjector;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<ContactStore> contactStoreProvider;

  public GroupNode_MembersInjector(
      MembersInjector<DataNode<XRushGroup>> supertypeInjector,
      Provider<IContactManager> contactManagerProvider,
      Provider<ContactStore> contactStoreProvider) {
    // These asserts are active only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
  }

  @Override
  public void injectMembers(GroupNode instance) {
    // Null nodes are rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype is always injected before the two GroupNode fields.
    supertypeInjector.injectMembers(instance);
    instance.contactManager = contactManagerProvider.get();
    instance.contactStore = contactStoreProvider.get();
  }

  public static MembersInjector<GroupNode> create(
      MembersInjector<DataNode<XRushGroup>> supertypeInjector,
      Provider<IContactManager> contactManagerProvider,
      Provider<ContactStore> contactStoreProvider) {
    return new GroupNode_MembersInjector(
        supertypeInjector, contactManagerProvider, contactStoreProvider);
  }
}
