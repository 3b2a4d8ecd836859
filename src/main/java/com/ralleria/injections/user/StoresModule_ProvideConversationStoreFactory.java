/*
 * Supplies ConversationStore values by calling StoresModule.provideConversationStore on each
 * get(), and it throws a NullPointerException if that returns null.
 */
package com.ralleria.injections.user;

import com.ralleria.chat.ConversationStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideConversationStoreFactory implements Factory<ConversationStore> {
  private final StoresModule module;

  public StoresModule_ProvideConversationStoreFactory(StoresModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ConversationStore get() {
    // No instance is cached in the factory, so each call here gets a new ConversationStore from
    // the module.
    ConversationStore provided = module.provideConversationStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ConversationStore> create(StoresModule module) {
    return new StoresModule_ProvideConversationStoreFactory(module);
  }
}
