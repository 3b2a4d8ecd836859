/*
 * Dagger factory that takes an okhttp Interceptor from its provider and hands it to
 * provideLoginApiExecutor. It throws a NullPointerException if the module returns null.
 */
package com.ralleria.injections;

import com.ralleria.api.login.LoginApiExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class ApiExecutorModule_ProvideLoginApiExecutorFactory
    implements Factory<LoginApiExecutor> {
  private final ApiExecutorModule module;

  private final Provider<Interceptor> interceptorProvider;

  /**
   * Null checks via assert run only when assertions are enabled at run time.
   */
  public ApiExecutorModule_ProvideLoginApiExecutorFactory(
      ApiExecutorModule module, Provider<Interceptor> interceptorProvider) {
    assert module != null;
    this.module = module;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public LoginApiExecutor get() {
    // Each get() constructs a new executor around the Interceptor that the provider supplies at
    // that moment.
    LoginApiExecutor provided = module.provideLoginApiExecutor(interceptorProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LoginApiExecutor> create(
      ApiExecutorModule module, Provider<Interceptor> interceptorProvider) {
    return new ApiExecutorModule_ProvideLoginApiExecutorFactory(
        module, interceptorProvider);
  }
}
