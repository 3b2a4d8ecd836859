/*
 * Sets a FriendRequestNode's contact manager and contact store from providers once its DataNode
 * supertype has been injected. create is a static factory that forwards to the constructor, and
 * injectMembers does the per-node work.
 */
package com.ralleria.ui.bindingadapter.node;

import com.ralleria.contact.ContactStore;
import com.ralleria.ui.bindingadapter.DataNode;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushFriendRequest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendRequestNode_MembersInjector
    implements MembersInjector<FriendRequestNode> {
  private final MembersInjector<DataNode<XRushFriendRequest>> supertypeInjector;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<ContactStore> contactStoreProvider;

  public FriendRequestNode_MembersInjector(
      MembersInjector<DataNode<XRushFriendRequest>> supertypeInjector,
      Provider<IContactManager> contactManagerProvider,
      Provider<ContactStore> contactStoreProvider) {
    // These checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
  }

  @Override
  public void injectMembers(FriendRequestNode instance) {
    // A null node throws before anything else runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first, then contactManager, then contactStore, each from a single
    // get call.
    supertypeInjector.injectMembers(instance);
    instance.contactManager = contactManagerProvider.get();
    instance.contactStore = contactStoreProvider.get();
  }

  public static MembersInjector<FriendRequestNode> create(
      MembersInjector<DataNode<XRushFriendRequest>> supertypeInjector,
      Provider<IContactManager> contactManagerProvider,
      Provider<ContactStore> contactStoreProvider) {
    return new FriendRequestNode_MembersInjector(
        supertypeInjector, contactManagerProvider, contactStoreProvider);
  }
}
