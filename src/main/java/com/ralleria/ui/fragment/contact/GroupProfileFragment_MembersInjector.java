/*
 * Fills the injected fields of GroupProfileFragment. The constructor keeps one injector for the
 * FragmentNode fields and one provider each for the contact manager, preference manager, contact
 * store, conversation store and chat manager. injectMembers runs the FragmentNode injector first
 * and then assigns each field from its provider's get on every call. create is a static factory
 * that takes the same arguments as the constructor.
 */
package com.ralleria.ui.fragment.contact;

import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupProfileFragment_MembersInjector implements MembersInjector<GroupProfileFragment> {
  private final MembersInjector<FragmentNode> supertypeInjector;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<IPreferenceManager> preferenceManagerProvider;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<ConversationStore> conversationStoreProvider;
  private final Provider<IChatManager> chatManagerProvider;

  public GroupProfileFragment_MembersInjector(
      MembersInjector<FragmentNode> supertypeInjector, 
      Provider<IContactManager> contactManagerProvider, 
      Provider<IPreferenceManager> preferenceManagerProvider, 
      Provider<ContactStore> contactStoreProvider, 
      Provider<ConversationStore> conversationStoreProvider, 
      Provider<IChatManager> chatManagerProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // here and fails later, during injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert conversationStoreProvider != null;
    this.conversationStoreProvider = conversationStoreProvider;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
  }

  @Override
  public void injectMembers(GroupProfileFragment instance) {  
    // A null fragment is rejected before any injector or provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before the five service fields of this class.
    supertypeInjector.injectMembers(instance);
    instance.contactManager = contactManagerProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
    instance.contactStore = contactStoreProvider.get();
    instance.conversationStore = conversationStoreProvider.get();
    instance.chatManager = chatManagerProvider.get();
  }

  /**
   * Builds the injector from the same six arguments the constructor takes, in the same order.
   */
  public static MembersInjector<GroupProfileFragment> create(
      MembersInjector<FragmentNode> supertypeInjector, 
      Provider<IContactManager> contactManagerProvider, 
      Provider<IPreferenceManager> preferenceManagerProvider, 
      Provider<ContactStore> contactStoreProvider, 
      Provider<ConversationStore> conversationStoreProvider, 
      Provider<IChatManager> chatManagerProvider) {
    return new GroupProfileFragment_MembersInjector(
        supertypeInjector, contactManagerProvider, preferenceManagerProvider, contactStoreProvider, conversationStoreProvider, chatManagerProvider);
  }
}
