/*
 * Dagger factory that takes an Api from its provider and passes it to provideContactApiExecutor. A
 * null from the module throws a NullPointerException.
 */
package com.ralleria.injections;

import com.ralleria.api.core.ContactApiExecutor;
import com.weldera.rush.core.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorModule_ProvideContactApiExecutorFactory
    implements Factory<ContactApiExecutor> {
  private final ApiExecutorModule module;

  private final Provider<Api> apiProvider;

  /**
   * Null checks here take effect only when assertions are enabled.
   */
  public ApiExecutorModule_ProvideContactApiExecutorFactory(
      ApiExecutorModule module, Provider<Api> apiProvider) {
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ContactApiExecutor get() {
    // No caching: each call wraps the Api's contact manager in a new executor and sets that
    // executor's observer on the Api.
    ContactApiExecutor provided = module.provideContactApiExecutor(apiProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ContactApiExecutor> create(
      ApiExecutorModule module, Provider<Api> apiProvider) {
    return new ApiExecutorModule_ProvideContactApiExecutorFactory(module, apiProvider);
  }
}
