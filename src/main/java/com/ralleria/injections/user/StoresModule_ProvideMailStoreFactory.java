/*
 * Supplies a MailStore by delegating each get() to StoresModule.provideMailStore and rejecting
 * null results with a NullPointerException.
 */
package com.ralleria.injections.user;

import com.ralleria.mail.MailStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideMailStoreFactory implements Factory<MailStore> {
  private final StoresModule module;

  public StoresModule_ProvideMailStoreFactory(StoresModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MailStore get() {
    // No caching happens here, so any sharing of the store depends on the module or on a scope
    // wrapped around this factory.
    MailStore provided = module.provideMailStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MailStore> create(StoresModule module) {
    return new StoresModule_ProvideMailStoreFactory(module);
  }
}
