/*
 * Dagger factory that builds a ReportApiExecutor from the Interceptor supplied by
 * interceptorProvider, via ApiExecutorModule.provideReportApiExecutor, and rejects null.
 */
package com.ralleria.injections;

import com.ralleria.api.report.ReportApiExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Calls the module on every get(); nothing is cached here.
 */
public final class ApiExecutorModule_ProvideReportApiExecutorFactory implements Factory<ReportApiExecutor> {
  private final ApiExecutorModule module;
  private final Provider<Interceptor> interceptorProvider;

  public ApiExecutorModule_ProvideReportApiExecutorFactory(ApiExecutorModule module, Provider<Interceptor> interceptorProvider) {
    // The asserts are active only with assertions enabled. Otherwise a null argument is stored and
    // fails on the first get().
    assert module != null;
    this.module = module;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public ReportApiExecutor get() {
    // The interceptor is resolved first and passed straight to the module; the null check below
    // guards what the module returns.
    ReportApiExecutor provided = module.provideReportApiExecutor(interceptorProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReportApiExecutor> create(ApiExecutorModule module, Provider<Interceptor> interceptorProvider) {
    return new ApiExecutorModule_ProvideReportApiExecutorFactory(module, interceptorProvider);
  }
}
