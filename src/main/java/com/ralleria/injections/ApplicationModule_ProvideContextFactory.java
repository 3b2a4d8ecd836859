/*
 * Dagger factory that hands out ApplicationModule.provideContext(), failing with
 * NullPointerException if the result is null.
 */
package com.ralleria.injections;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Calls the module on every get(); nothing is cached here.
 */
public final class ApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideContextFactory(ApplicationModule module) {
    // Only checked with assertions enabled; otherwise a null module fails on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // The module returns its stored application object as the Context, so the null check fails
    // only if that field is null.
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationModule_ProvideContextFactory(module);
  }
}
