/*
 * Supplies a MailMainListStore by calling StoresModule.provideMailMainListStore each time get()
 * runs, and throws NullPointerException instead of passing on a null result.
 */
package com.ralleria.injections.user;

import com.ralleria.mail.MailMainListStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideMailMainListStoreFactory
    implements Factory<MailMainListStore> {
  private final StoresModule module;

  public StoresModule_ProvideMailMainListStoreFactory(StoresModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MailMainListStore get() {
    // Whether repeated calls give one shared store or fresh ones is decided by the module method,
    // not here.
    MailMainListStore provided = module.provideMailMainListStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MailMainListStore> create(StoresModule module) {
    return new StoresModule_ProvideMailMainListStoreFactory(module);
  }
}
