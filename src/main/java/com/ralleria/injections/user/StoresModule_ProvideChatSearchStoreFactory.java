/*
 * Supplies ChatSearchStore values by calling the no-argument StoresModule.provideChatSearchStore
 * on every get() call, and it refuses to return null.
 */
package com.ralleria.injections.user;

import com.ralleria.chat.ChatSearchStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideChatSearchStoreFactory implements Factory<ChatSearchStore> {
  private final StoresModule module;

  public StoresModule_ProvideChatSearchStoreFactory(StoresModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ChatSearchStore get() {
    ChatSearchStore provided = module.provideChatSearchStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static equivalent of the constructor; each call yields a separate factory bound to the given
   * module.
   */
  public static Factory<ChatSearchStore> create(StoresModule module) {
    return new StoresModule_ProvideChatSearchStoreFactory(module);
  }
}
