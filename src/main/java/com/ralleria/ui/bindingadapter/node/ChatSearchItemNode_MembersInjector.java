/*
 * Injects a ChatSearchItemNode: after the DataNode<ChatSearchItem> superclass injector runs, each
 * of the four @Inject fields is assigned from its own Provider. The providers are held as final
 * fields from construction, and a new get() call is made for each field on every injectMembers
 * call. Whether several nodes share instances is therefore decided by each provider's binding.
 * create only forwards its arguments to the constructor, in the same order.
 */
package com.ralleria.ui.bindingadapter.node;

import com.ralleria.chat.ChatSearchStore;
import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.bindingadapter.DataNode;
import com.weldera.rush.core.IChatManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatSearchItemNode_MembersInjector
    implements MembersInjector<ChatSearchItemNode> {
  private final MembersInjector<DataNode<ChatSearchStore.ChatSearchItem>> parentInjector;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<PersonalPreferenceStore> preferenceStoreProvider;
  private final Provider<ConversationStore> conversationStoreProvider;
  private final Provider<IChatManager> chatManagerProvider;

  public ChatSearchItemNode_MembersInjector(
      MembersInjector<DataNode<ChatSearchStore.ChatSearchItem>> parentInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<PersonalPreferenceStore> preferenceStoreProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<IChatManager> chatManagerProvider) {
    // Java assertions are disabled unless the runtime enables them, so a null argument is normally
    // accepted here and fails only when injectMembers later calls get() or injectMembers on it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
    assert conversationStoreProvider != null;
    this.conversationStoreProvider = conversationStoreProvider;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
  }

  @Override
  public void injectMembers(ChatSearchItemNode instance) {
    // A null target throws at once, before the parent injector or any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first, then the fields in declaration order: contactStore, preferenceStore,
    // conversationStore, chatManager.
    parentInjector.injectMembers(instance);
    instance.contactStore = contactStoreProvider.get();
    instance.preferenceStore = preferenceStoreProvider.get();
    instance.conversationStore = conversationStoreProvider.get();
    instance.chatManager = chatManagerProvider.get();
  }

  public static MembersInjector<ChatSearchItemNode> create(
      MembersInjector<DataNode<ChatSearchStore.ChatSearchItem>> parentInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<PersonalPreferenceStore> preferenceStoreProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<IChatManager> chatManagerProvider) {
    return new ChatSearchItemNode_MembersInjector(
        parentInjector,
        contactStoreProvider,
        preferenceStoreProvider,
        conversationStoreProvider,
        chatManagerProvider);
  }
}
