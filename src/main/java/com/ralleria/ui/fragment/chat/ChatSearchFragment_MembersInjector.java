/*
 * Fills the injectable fields of a ChatSearchFragment. The parent injector runs first and sets
 * StickyHeaderListFragment's members. Then searchStore and chatManager are assigned from their
 * providers. Use create or the constructor, then call injectMembers on each instance.
 */
package com.ralleria.ui.fragment.chat;

import com.ralleria.chat.ChatSearchStore;
import com.ralleria.ui.fragment.StickyHeaderListFragment;
import com.weldera.rush.core.IChatManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatSearchFragment_MembersInjector implements MembersInjector<ChatSearchFragment> {
  private final MembersInjector<StickyHeaderListFragment> parentInjector;
  private final Provider<ChatSearchStore> searchStoreProvider;
  private final Provider<IChatManager> chatManagerProvider;

  public ChatSearchFragment_MembersInjector(
      MembersInjector<StickyHeaderListFragment> parentInjector,
      Provider<ChatSearchStore> searchStoreProvider,
      Provider<IChatManager> chatManagerProvider) {  
    // These asserts only run when Java assertions are enabled, so a null provider may otherwise
    // slip through until injectMembers uses it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert searchStoreProvider != null;
    this.searchStoreProvider = searchStoreProvider;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
  }

  @Override
  public void injectMembers(ChatSearchFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass members are set before this class's own fields.
    parentInjector.injectMembers(instance);
    // Each injection asks the provider again, so whether instances are shared depends on how the
    // provider is bound.
    instance.searchStore = searchStoreProvider.get();
    instance.chatManager = chatManagerProvider.get();
  }

  public static MembersInjector<ChatSearchFragment> create(
      MembersInjector<StickyHeaderListFragment> parentInjector,
      Provider<ChatSearchStore> searchStoreProvider,
      Provider<IChatManager> chatManagerProvider) {  
    // Static factory that takes the same arguments as the constructor.
    return new ChatSearchFragment_MembersInjector(parentInjector, searchStoreProvider, chatManagerProvider);
  }
}
