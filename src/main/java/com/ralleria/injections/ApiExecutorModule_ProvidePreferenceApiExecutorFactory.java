/*
 * Dagger factory that takes an Api from its provider and hands it to providePreferenceApiExecutor.
 * A null return from the module throws a NullPointerException.
 */
package com.ralleria.injections;

import com.ralleria.api.core.PreferenceApiExecutor;
import com.weldera.rush.core.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorModule_ProvidePreferenceApiExecutorFactory
    implements Factory<PreferenceApiExecutor> {
  private final ApiExecutorModule module;

  private final Provider<Api> apiProvider;

  /**
   * These assert checks reject nulls only when assertions are enabled.
   */
  public ApiExecutorModule_ProvidePreferenceApiExecutorFactory(
      ApiExecutorModule module, Provider<Api> apiProvider) {
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public PreferenceApiExecutor get() {
    // Nothing is cached, so each get() builds a new executor over the Api's preference manager and
    // sets its observer on that Api again.
    PreferenceApiExecutor provided =
        module.providePreferenceApiExecutor(apiProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PreferenceApiExecutor> create(
      ApiExecutorModule module, Provider<Api> apiProvider) {
    return new ApiExecutorModule_ProvidePreferenceApiExecutorFactory(module, apiProvider);
  }
}
