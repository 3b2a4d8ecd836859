/*
 * Dagger members injector for ConversationStore. create builds it from a supertype injector and a
 * chat manager provider, and injectMembers then applies both to each target object.
 */
package com.ralleria.chat;

import com.ralleria.application.RushStore;
import com.weldera.rush.core.IChatManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets RushStore's fields through the supertype injector, then chatManager.
 */
public final class ConversationStore_MembersInjector implements MembersInjector<ConversationStore> {
  private final MembersInjector<RushStore> rushStoreInjector;

  private final Provider<IChatManager> chatManagerProvider;

  public ConversationStore_MembersInjector(
      MembersInjector<RushStore> rushStoreInjector,
      Provider<IChatManager> chatManagerProvider) {
    // These checks run only when assertions are enabled. Without them a null argument is kept and
    // shows up as a NullPointerException inside injectMembers.
    assert rushStoreInjector != null;
    this.rushStoreInjector = rushStoreInjector;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
  }

  @Override
  public void injectMembers(ConversationStore instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    rushStoreInjector.injectMembers(instance);
    // The supertype call comes first, so RushStore's fields are set before chatManager, and each
    // call asks the provider again.
    instance.chatManager = chatManagerProvider.get();
  }

  public static MembersInjector<ConversationStore> create(
      MembersInjector<RushStore> rushStoreInjector,
      Provider<IChatManager> chatManagerProvider) {
      return new ConversationStore_MembersInjector(rushStoreInjector, chatManagerProvider);
  }
}
