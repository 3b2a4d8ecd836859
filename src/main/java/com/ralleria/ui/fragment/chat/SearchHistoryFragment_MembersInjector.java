/*
 * Fills the injectable fields of a SearchHistoryFragment. The constructor, or the static create
 * factory, stores one injector for the AsyncListFragment superclass and two providers.
 * injectMembers later passes a fragment to that superclass injector first, then sets its
 * searchStore and chatManager fields from the providers. The object keeps no other state, so one
 * instance can inject many fragments.
 */
package com.ralleria.ui.fragment.chat;

import com.ralleria.chat.ChatSearchStore;
import com.ralleria.ui.binding.AsyncListFragment;
import com.weldera.rush.core.IChatManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchHistoryFragment_MembersInjector
    implements MembersInjector<SearchHistoryFragment> {
  private final MembersInjector<AsyncListFragment> supertypeInjector;
  private final Provider<ChatSearchStore> chatSearchStoreProvider;
  private final Provider<IChatManager> chatManagerProvider;

  public SearchHistoryFragment_MembersInjector(
      MembersInjector<AsyncListFragment> supertypeInjector,
      Provider<ChatSearchStore> chatSearchStoreProvider,
      Provider<IChatManager> chatManagerProvider) {
    // These null checks run only when Java assertions are enabled. With them off, a null argument
    // is stored as is and fails as a NullPointerException when injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert chatSearchStoreProvider != null;
    this.chatSearchStoreProvider = chatSearchStoreProvider;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
  }

  @Override
  public void injectMembers(SearchHistoryFragment instance) {
    // A null fragment is rejected at once with a descriptive message, before any provider or the
    // superclass injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass fields are filled before this class's own, so whatever the AsyncListFragment
    // injector sets is already in place when searchStore and chatManager are assigned. Each field
    // takes whatever its provider's get returns on this call.
    supertypeInjector.injectMembers(instance);
    instance.searchStore = chatSearchStoreProvider.get();
    instance.chatManager = chatManagerProvider.get();
  }

  public static MembersInjector<SearchHistoryFragment> create(
      MembersInjector<AsyncListFragment> supertypeInjector,
      Provider<ChatSearchStore> chatSearchStoreProvider,
      Provider<IChatManager> chatManagerProvider) {
    return new SearchHistoryFragment_MembersInjector(
        supertypeInjector, chatSearchStoreProvider, chatManagerProvider);
  }
}
