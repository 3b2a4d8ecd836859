/*
 * Dagger factory for AppApiExecutor. get() pulls an Api and a RalleRiaRuntime from its two
 * providers and hands them to provideAppApiExecutor. A null result is rejected with a
 * NullPointerException.
 */
package com.ralleria.injections;

import com.ralleria.api.core.AppApiExecutor;
import com.ralleria.application.RalleRiaRuntime;
import com.weldera.rush.core.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorModule_ProvideAppApiExecutorFactory
    implements Factory<AppApiExecutor> {
  private final ApiExecutorModule module;

  private final Provider<Api> apiProvider;

  private final Provider<RalleRiaRuntime> runtimeProvider;

  /**
   * The asserts check for null only when the JVM runs with assertions enabled; otherwise a null is
   * stored and fails later in get().
   */
  public ApiExecutorModule_ProvideAppApiExecutorFactory(
      ApiExecutorModule module, Provider<Api> apiProvider, Provider<RalleRiaRuntime> runtimeProvider) {
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert runtimeProvider != null;
    this.runtimeProvider = runtimeProvider;
  }

  @Override
  public AppApiExecutor get() {
    // Arguments are evaluated left to right, so the Api provider is queried before the runtime
    // provider. Each get() calls the module again, which builds a new executor and sets its
    // observer on the Api.
    AppApiExecutor provided =
        module.provideAppApiExecutor(apiProvider.get(), runtimeProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AppApiExecutor> create(
      ApiExecutorModule module, Provider<Api> apiProvider, Provider<RalleRiaRuntime> runtimeProvider) {
    return new ApiExecutorModule_ProvideAppApiExecutorFactory(
        module, apiProvider, runtimeProvider);
  }
}
