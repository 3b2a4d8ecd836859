/*
 * Supplies MonitorStore values by calling StoresExtractModule.provideMonitorStore with the
 * SingletonsBundle obtained from its provider on each get() call.
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.ralleria.monitor.MonitorStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideMonitorStoreFactory implements Factory<MonitorStore> {
  private final StoresExtractModule module;
  private final Provider<SingletonsBundle> provider;

  public StoresExtractModule_ProvideMonitorStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public MonitorStore get() {
    MonitorStore provided = module.provideMonitorStore(provider.get());
    // A null from the module method is turned into a NullPointerException with a fixed message, so
    // callers of get() never receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static way to build the factory; it does the same as the constructor.
   */
  public static Factory<MonitorStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    return new StoresExtractModule_ProvideMonitorStoreFactory(module, provider);
  }
}
