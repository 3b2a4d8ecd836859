/*
 * Fills the two injected fields of ChatActivity from Dagger providers. It first runs the
 * ActivityNode injector on the same instance, so the base class fields are set before the subclass
 * ones.
 */
package com.ralleria.ui.activity;

import com.ralleria.chat.ConversationStore;
import com.weldera.rush.core.IChatManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  private final MembersInjector<ActivityNode> parentInjector;

  private final Provider<IChatManager> chatManagerProvider;

  private final Provider<ConversationStore> conversationStoreProvider;

  public ChatActivity_MembersInjector(
      MembersInjector<ActivityNode> parentInjector,
      Provider<IChatManager> chatManagerProvider,
      Provider<ConversationStore> conversationStoreProvider) {
    // The asserts check only when Java assertions are enabled; otherwise a null provider is stored
    // and fails on the first injection.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
    assert conversationStoreProvider != null;
    this.conversationStoreProvider = conversationStoreProvider;
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    // A null activity is rejected up front; otherwise each provider's get() is called once per
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.chatManager = chatManagerProvider.get();
    instance.conversationStore = conversationStoreProvider.get();
  }

  /**
   * Static factory that takes the same arguments as the constructor.
   */
  public static MembersInjector<ChatActivity> create(
      MembersInjector<ActivityNode> parentInjector,
      Provider<IChatManager> chatManagerProvider,
      Provider<ConversationStore> conversationStoreProvider) {  
      return new ChatActivity_MembersInjector(parentInjector, chatManagerProvider, conversationStoreProvider);
  }
}
