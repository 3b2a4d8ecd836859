/*
 * Dagger factory that hands out ApplicationModule.provideRuntime(), failing with
 * NullPointerException on a null runtime.
 */
package com.ralleria.injections;

import com.ralleria.application.RalleRiaRuntime;

import dagger.internal.Factory;

/**
 * Calls the module on every get(); nothing is cached here.
 */
public final class ApplicationModule_ProvideRuntimeFactory implements Factory<RalleRiaRuntime> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRuntimeFactory(ApplicationModule module) {
    // Enforced only when assertions are enabled; otherwise a null module fails on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public RalleRiaRuntime get() {
    // provideRuntime casts the static runtime, so a runtime of another type throws
    // ClassCastException here, before the null check.
    RalleRiaRuntime provided = module.provideRuntime();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RalleRiaRuntime> create(ApplicationModule module) {
    return new ApplicationModule_ProvideRuntimeFactory(module);
  }
}
