/*
 * Dagger factory that hands out ApplicationModule.provideApplication(), failing with
 * NullPointerException if the result is null.
 */
package com.ralleria.injections;

import android.app.Application;

import dagger.internal.Factory;

/**
 * Calls the module on every get(); nothing is cached here.
 */
public final class ApplicationModule_ProvideApplicationFactory implements Factory<Application> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    // Active only with assertions enabled; otherwise a null module fails on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    // Null is rejected here because every injection site of Application expects a non-null value.
    Application provided = module.provideApplication();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Application> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }
}
