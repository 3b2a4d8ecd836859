/*
 * Dagger factory that builds an UploadApiExecutor from the Interceptor supplied by
 * interceptorProvider, via ApiExecutorModule.provideUploadApiExecutor, and refuses a null result.
 */
package com.ralleria.injections;

import com.ralleria.api.upload.UploadApiExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Calls the module on every get(); nothing is cached here.
 */
public final class ApiExecutorModule_ProvideUploadApiExecutorFactory implements Factory<UploadApiExecutor> {
  private final ApiExecutorModule module;
  private final Provider<Interceptor> interceptorProvider;

  public ApiExecutorModule_ProvideUploadApiExecutorFactory(ApiExecutorModule module, Provider<Interceptor> interceptorProvider) {
    // The asserts are checked only with assertions enabled. Without them a null argument fails on
    // the first get() instead.
    assert module != null;
    this.module = module;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public UploadApiExecutor get() {
    // The interceptor comes from its provider first; the module's result is then checked for null
    // before it is handed out.
    UploadApiExecutor provided = module.provideUploadApiExecutor(interceptorProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UploadApiExecutor> create(ApiExecutorModule module, Provider<Interceptor> interceptorProvider) {
    return new ApiExecutorModule_ProvideUploadApiExecutorFactory(module, interceptorProvider);
  }
}
