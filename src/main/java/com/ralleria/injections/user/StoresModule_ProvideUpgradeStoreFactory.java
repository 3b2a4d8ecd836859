/*
 * Supplies an UpgradeStore by calling StoresModule.provideUpgradeStore on every get() and throwing
 * NullPointerException instead of returning null.
 */
package com.ralleria.injections.user;

import com.ralleria.upgrade.UpgradeStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideUpgradeStoreFactory implements Factory<UpgradeStore> {
  private final StoresModule module;

  public StoresModule_ProvideUpgradeStoreFactory(StoresModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UpgradeStore get() {
    // Each call reaches the module again; this factory holds no store, so sharing depends on the
    // module.
    UpgradeStore provided = module.provideUpgradeStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UpgradeStore> create(StoresModule module) {
    return new StoresModule_ProvideUpgradeStoreFactory(module);
  }
}
