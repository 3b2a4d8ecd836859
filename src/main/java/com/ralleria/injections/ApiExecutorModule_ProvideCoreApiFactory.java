/*
 * Dagger factory for the core Api. get() takes a Context from its provider and lets provideCoreApi
 * create the database folder and build and initialize the Api. A null result is rejected.
 */
package com.ralleria.injections;

import android.content.Context;

import com.weldera.rush.core.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorModule_ProvideCoreApiFactory implements Factory<Api> {
  private final ApiExecutorModule module;

  private final Provider<Context> contextProvider;

  public ApiExecutorModule_ProvideCoreApiFactory(
      ApiExecutorModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Api get() {
    // Nothing is cached here, so each get() creates and initializes another Api on the same
    // database path.
    Api provided = module.provideCoreApi(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Api> create(
      ApiExecutorModule module, Provider<Context> contextProvider) {
    return new ApiExecutorModule_ProvideCoreApiFactory(module, contextProvider);
  }
}
