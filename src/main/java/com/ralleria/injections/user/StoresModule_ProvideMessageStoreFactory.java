/*
 * Supplies a MessageStore by delegating each get() to StoresModule.provideMessageStore and
 * throwing NullPointerException if the module hands back null.
 */
package com.ralleria.injections.user;

import com.ralleria.chat.MessageStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideMessageStoreFactory implements Factory<MessageStore> {
  private final StoresModule module;

  public StoresModule_ProvideMessageStoreFactory(StoresModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MessageStore get() {
    // The factory holds only the module; every call reaches the module method again, so instance
    // reuse is the module's choice.
    MessageStore provided = module.provideMessageStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MessageStore> create(StoresModule module) {
    return new StoresModule_ProvideMessageStoreFactory(module);
  }
}
