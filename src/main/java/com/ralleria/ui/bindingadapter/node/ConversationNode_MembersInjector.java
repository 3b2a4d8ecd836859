/*
 * Fills the four public dependency fields of a ConversationNode from providers, after first
 * running the injector for its DataNode supertype. The constructor stores the supertype injector
 * and the four providers, and create is a static factory that wraps that constructor.
 * injectMembers is then called once per node and calls each provider's get once. It assigns the
 * fields in a fixed order: preference store, contact store, chat manager, conversation store.
 */
package com.ralleria.ui.bindingadapter.node;

import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.bindingadapter.DataNode;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XRushConversation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversationNode_MembersInjector
    implements MembersInjector<ConversationNode> {
  private final MembersInjector<DataNode<XRushConversation>> supertypeInjector;
  private final Provider<PersonalPreferenceStore> preferenceStoreProvider;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<IChatManager> chatManagerProvider;
  private final Provider<ConversationStore> conversationStoreProvider;

  public ConversationNode_MembersInjector(
      MembersInjector<DataNode<XRushConversation>> supertypeInjector,
      Provider<PersonalPreferenceStore> preferenceStoreProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<IChatManager> chatManagerProvider,
      Provider<ConversationStore> conversationStoreProvider) {
    // Java asserts run only with assertions enabled; otherwise a null provider is stored and fails
    // later, on get.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
    assert conversationStoreProvider != null;
    this.conversationStoreProvider = conversationStoreProvider;
  }

  @Override
  public void injectMembers(ConversationNode instance) {
    // A null node throws at once, before any supertype or provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are set before any of the subclass fields.
    supertypeInjector.injectMembers(instance);
    instance.preferenceStore = preferenceStoreProvider.get();
    instance.contactStore = contactStoreProvider.get();
    // chatManager is the field the node's read, unread, pin and unpin actions call.
    instance.chatManager = chatManagerProvider.get();
    instance.conversationStore = conversationStoreProvider.get();
  }

  public static MembersInjector<ConversationNode> create(
      MembersInjector<DataNode<XRushConversation>> supertypeInjector,
      Provider<PersonalPreferenceStore> preferenceStoreProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<IChatManager> chatManagerProvider,
      Provider<ConversationStore> conversationStoreProvider) {
    return new ConversationNode_MembersInjector(
        supertypeInjector,
        preferenceStoreProvider,
        contactStoreProvider,
        chatManagerProvider,
        conversationStoreProvider);
  }
}
