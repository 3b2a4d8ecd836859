/*
 * Dagger members injector that fills a FriendProfileFragment's four service fields from providers.
 * injectMembers first runs the FragmentNode injector for inherited members, then calls get on each
 * provider and assigns the result, so whether instances are shared depends on those providers. A
 * null fragment throws NullPointerException. The constructor's asserts reject null arguments only
 * when Java assertions are enabled.
 */
package com.ralleria.ui.fragment.contact;

import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendProfileFragment_MembersInjector
  implements MembersInjector<FriendProfileFragment>
{
  private final MembersInjector<FragmentNode> fragmentInjector;
  private final Provider<IChatManager> chatManagerProvider;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<ConversationStore> conversationStoreProvider;
  
  /**
   * The parameter order differs from the field declaration order; callers must pass providers in
   * this parameter order, which create mirrors.
   */
  public FriendProfileFragment_MembersInjector(MembersInjector<FragmentNode> fragmentInjector, Provider<IContactManager> contactManagerProvider, Provider<ContactStore> contactStoreProvider, Provider<ConversationStore> conversationStoreProvider, Provider<IChatManager> chatManagerProvider)
  {
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert conversationStoreProvider != null;
    this.conversationStoreProvider = conversationStoreProvider;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
  }
  
  /**
   * Static factory equivalent to calling the constructor with the same arguments.
   */
  public static MembersInjector<FriendProfileFragment> create(MembersInjector<FragmentNode> fragmentInjector, Provider<IContactManager> contactManagerProvider, Provider<ContactStore> contactStoreProvider, Provider<ConversationStore> conversationStoreProvider, Provider<IChatManager> chatManagerProvider)
  {
    return new FriendProfileFragment_MembersInjector(fragmentInjector, contactManagerProvider, contactStoreProvider, conversationStoreProvider, chatManagerProvider);
  }
  
  @Override
  public void injectMembers(FriendProfileFragment instance)
  {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before this class's own fields.
    this.fragmentInjector.injectMembers(instance);
    instance.contactManager = this.contactManagerProvider.get();
    instance.contactStore = this.contactStoreProvider.get();
    instance.conversationStore = this.conversationStoreProvider.get();
    instance.chatManager = this.chatManagerProvider.get();
  }
}
