/*
 * Hands Dagger a MailConversationListStore by calling
 * StoresModule.provideMailConversationListStore on each get(), keeping no instance of its own, and
 * turns a null result into a NullPointerException so no consumer ever receives null.
 */
package com.ralleria.injections.user;

import com.ralleria.mail.MailConversationListStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideMailConversationListStoreFactory
    implements Factory<MailConversationListStore> {
  private final StoresModule module;

  public StoresModule_ProvideMailConversationListStoreFactory(StoresModule module) {
    // This check is an assert, so it runs only when the JVM has assertions enabled; otherwise a
    // null module fails at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public MailConversationListStore get() {
    MailConversationListStore provided = module.provideMailConversationListStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MailConversationListStore> create(StoresModule module) {
    return new StoresModule_ProvideMailConversationListStoreFactory(module);
  }
}
