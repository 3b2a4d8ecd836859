/*
 * Fills the injectable fields of a MessageSearchFragment. It first runs the AsyncListFragment
 * injector and then assigns chatManager and searchStore from their providers. Use create or the
 * constructor, then call injectMembers for each instance.
 */
package com.ralleria.ui.fragment.chat;

import com.ralleria.chat.ChatSearchStore;
import com.ralleria.ui.binding.AsyncListFragment;
import com.weldera.rush.core.IChatManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageSearchFragment_MembersInjector implements MembersInjector<MessageSearchFragment> {
  private final MembersInjector<AsyncListFragment> parentInjector;
  private final Provider<IChatManager> chatManagerProvider;
  private final Provider<ChatSearchStore> searchStoreProvider;

  public MessageSearchFragment_MembersInjector(
      MembersInjector<AsyncListFragment> parentInjector,
      Provider<IChatManager> chatManagerProvider,
      Provider<ChatSearchStore> searchStoreProvider) {  
    // These asserts only run when Java assertions are enabled; otherwise a null provider fails
    // only when injectMembers calls it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
    assert searchStoreProvider != null;
    this.searchStoreProvider = searchStoreProvider;
  }

  @Override
  public void injectMembers(MessageSearchFragment instance) {  
    // A null target fails at once with a NullPointerException instead of partway through
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's fields.
    parentInjector.injectMembers(instance);
    instance.chatManager = chatManagerProvider.get();
    instance.searchStore = searchStoreProvider.get();
  }

  public static MembersInjector<MessageSearchFragment> create(
      MembersInjector<AsyncListFragment> parentInjector,
      Provider<IChatManager> chatManagerProvider,
      Provider<ChatSearchStore> searchStoreProvider) {  
    // Static factory with the same argument order as the constructor.
    return new MessageSearchFragment_MembersInjector(parentInjector, chatManagerProvider, searchStoreProvider);
  }
}
