/*
 * Supplies a MonitorStore by calling StoresModule.provideMonitorStore on each get(); a null result
 * is turned into a NullPointerException rather than returned.
 */
package com.ralleria.injections.user;

import com.ralleria.monitor.MonitorStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideMonitorStoreFactory implements Factory<MonitorStore> {
  private final StoresModule module;

  public StoresModule_ProvideMonitorStoreFactory(StoresModule module) {
    // Only enforced when assertions are enabled; otherwise a null module shows up later as an
    // error inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public MonitorStore get() {
    MonitorStore provided = module.provideMonitorStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MonitorStore> create(StoresModule module) {
    return new StoresModule_ProvideMonitorStoreFactory(module);
  }
}
