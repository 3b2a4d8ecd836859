/*
 * Dagger factory that fetches an okhttp Interceptor from its provider and passes it to
 * provideLocalChatApiExecutor. A null result is turned into a NullPointerException.
 */
package com.ralleria.injections;

import com.ralleria.api.chat.LocalChatApiExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class ApiExecutorModule_ProvideLocalChatApiExecutorFactory
    implements Factory<LocalChatApiExecutor> {
  private final ApiExecutorModule module;

  private final Provider<Interceptor> interceptorProvider;

  /**
   * The asserts reject a null module or provider only when the JVM has assertions enabled.
   */
  public ApiExecutorModule_ProvideLocalChatApiExecutorFactory(
      ApiExecutorModule module, Provider<Interceptor> interceptorProvider) {
    assert module != null;
    this.module = module;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public LocalChatApiExecutor get() {
    // Nothing is stored between calls, so every get() builds a new executor around the Interceptor
    // the provider returns at that time.
    LocalChatApiExecutor provided =
        module.provideLocalChatApiExecutor(interceptorProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LocalChatApiExecutor> create(
      ApiExecutorModule module, Provider<Interceptor> interceptorProvider) {
    return new ApiExecutorModule_ProvideLocalChatApiExecutorFactory(
        module, interceptorProvider);
  }
}
