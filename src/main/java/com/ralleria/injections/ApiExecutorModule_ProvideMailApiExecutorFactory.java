/*
 * Dagger factory that takes an Api from its provider and passes it to provideMailApiExecutor,
 * rejecting a null result with a NullPointerException.
 */
package com.ralleria.injections;

import com.ralleria.api.core.MailApiExecutor;
import com.weldera.rush.core.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorModule_ProvideMailApiExecutorFactory
    implements Factory<MailApiExecutor> {
  private final ApiExecutorModule module;

  private final Provider<Api> apiProvider;

  /**
   * The asserts catch a null module or provider only when assertions are enabled.
   */
  public ApiExecutorModule_ProvideMailApiExecutorFactory(
      ApiExecutorModule module, Provider<Api> apiProvider) {
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public MailApiExecutor get() {
    // Every call wraps the Api's mail manager in a new executor and sets that executor's observer
    // on the Api.
    MailApiExecutor provided = module.provideMailApiExecutor(apiProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MailApiExecutor> create(
      ApiExecutorModule module, Provider<Api> apiProvider) {
    return new ApiExecutorModule_ProvideMailApiExecutorFactory(module, apiProvider);
  }
}
