/*
 * Dagger factory that turns the Api from apiProvider into an InnerApi through
 * ApiExecutorModule.provideInnerApi, refusing a null result.
 */
package com.ralleria.injections;

import com.ralleria.api.core.InnerApi;
import com.weldera.rush.core.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls the module on every get(); nothing is cached here.
 */
public final class ApiExecutorModule_ProvideInnerApiFactory implements Factory<InnerApi> {
  private final ApiExecutorModule module;
  private final Provider<Api> apiProvider;

  public ApiExecutorModule_ProvideInnerApiFactory(ApiExecutorModule module, Provider<Api> apiProvider) {
    // The asserts run only when assertions are enabled. Otherwise a null module or provider fails
    // later, on the first get().
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public InnerApi get() {
    // The Api is fetched from apiProvider before the module is called, so a failure there surfaces
    // from this get().
    InnerApi provided = module.provideInnerApi(apiProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InnerApi> create(ApiExecutorModule module, Provider<Api> apiProvider) {
    return new ApiExecutorModule_ProvideInnerApiFactory(module, apiProvider);
  }
}
