/*
 * Supplies an AppStatusMonitor by calling InstrumentationModule.provideAppStatusMonitor on each
 * get(), so every call yields a new RalleRiaStatusMonitor.
 */
package com.ralleria.injections;

import com.ralleria.monitor.page.AppStatusMonitor;

import dagger.internal.Factory;

/**
 * Calls the module on every get(); nothing is cached here.
 */
public final class InstrumentationModule_ProvideAppStatusMonitorFactory implements Factory<AppStatusMonitor> {
  private final InstrumentationModule module;

  public InstrumentationModule_ProvideAppStatusMonitorFactory(InstrumentationModule module) {
    // The assert runs only when assertions are enabled. Otherwise a null module is stored and
    // fails with a NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public AppStatusMonitor get() {
    AppStatusMonitor provided = module.provideAppStatusMonitor();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AppStatusMonitor> create(InstrumentationModule module) {
    return new InstrumentationModule_ProvideAppStatusMonitorFactory(module);
  }
}
