/*
 * Wraps StoresModule.provideMailSearchStore as a Dagger Factory: every get() calls the module
 * again and rejects a null result with a NullPointerException.
 */
package com.ralleria.injections.user;

import com.ralleria.mail.MailSearchStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideMailSearchStoreFactory implements Factory<MailSearchStore> {
  private final StoresModule module;

  public StoresModule_ProvideMailSearchStoreFactory(StoresModule module) {
    // Checked only when assertions are enabled; with them off, a null module is stored and fails
    // at get().
    assert module != null;
    this.module = module;
  }

  @Override
  public MailSearchStore get() {
    MailSearchStore provided = module.provideMailSearchStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MailSearchStore> create(StoresModule module) {
    return new StoresModule_ProvideMailSearchStoreFactory(module);
  }
}
