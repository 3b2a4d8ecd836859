/*
 * Dagger factory that takes an Api from its provider, hands it to provideChatApiExecutor and
 * rejects a null result with a NullPointerException.
 */
package com.ralleria.injections;

import com.ralleria.api.core.ChatApiExecutor;
import com.weldera.rush.core.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorModule_ProvideChatApiExecutorFactory
    implements Factory<ChatApiExecutor> {
  private final ApiExecutorModule module;

  private final Provider<Api> apiProvider;

  /**
   * The asserts reject a null module or provider only when assertions are enabled.
   */
  public ApiExecutorModule_ProvideChatApiExecutorFactory(
      ApiExecutorModule module, Provider<Api> apiProvider) {
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ChatApiExecutor get() {
    // Every get() builds a new executor over the Api's chat manager and sets that executor's
    // observer on the Api.
    ChatApiExecutor provided = module.provideChatApiExecutor(apiProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ChatApiExecutor> create(
      ApiExecutorModule module, Provider<Api> apiProvider) {
    return new ApiExecutorModule_ProvideChatApiExecutorFactory(module, apiProvider);
  }
}
