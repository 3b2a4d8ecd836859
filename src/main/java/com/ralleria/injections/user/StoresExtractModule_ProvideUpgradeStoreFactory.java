/*
 * Supplies UpgradeStore values: every get() fetches a SingletonsBundle from the provider and hands
 * it to StoresExtractModule.provideUpgradeStore, rejecting a null store.
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.ralleria.upgrade.UpgradeStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideUpgradeStoreFactory implements Factory<UpgradeStore> {
  private final StoresExtractModule module;
  private final Provider<SingletonsBundle> provider;

  public StoresExtractModule_ProvideUpgradeStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public UpgradeStore get() {
    // Nothing is memoised, so the bundle provider and the module method are called again on every
    // get().
    UpgradeStore provided = module.provideUpgradeStore(provider.get());
    // Enforces the non-nullable contract of the provider method: a null result becomes a
    // NullPointerException here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UpgradeStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    return new StoresExtractModule_ProvideUpgradeStoreFactory(module, provider);
  }
}
