/*
 * Dagger factory that fetches an okhttp Interceptor from its provider and passes it to
 * provideDownloadApiExecutor. It fails with a NullPointerException if the module returns null.
 */
package com.ralleria.injections;

import com.ralleria.api.download.DownloadApiExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class ApiExecutorModule_ProvideDownloadApiExecutorFactory
    implements Factory<DownloadApiExecutor> {
  private final ApiExecutorModule module;

  private final Provider<Interceptor> interceptorProvider;

  /**
   * The asserts guard against a null module or provider only when assertions are enabled at run
   * time.
   */
  public ApiExecutorModule_ProvideDownloadApiExecutorFactory(
      ApiExecutorModule module, Provider<Interceptor> interceptorProvider) {
    assert module != null;
    this.module = module;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public DownloadApiExecutor get() {
    // Every get() builds a new executor around whichever Interceptor the provider yields at that
    // moment.
    DownloadApiExecutor provided =
        module.provideDownloadApiExecutor(interceptorProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DownloadApiExecutor> create(
      ApiExecutorModule module, Provider<Interceptor> interceptorProvider) {
    return new ApiExecutorModule_ProvideDownloadApiExecutorFactory(
        module, interceptorProvider);
  }
}
