/*
 * Dagger factory that builds a SelfUpgradeApiExecutor from the Interceptor supplied by
 * interceptorProvider, via ApiExecutorModule.provideSelfUpgradeApiExecutor, and refuses a null
 * result.
 */
package com.ralleria.injections;

import com.ralleria.api.upgrade.SelfUpgradeApiExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Calls the module on every get(); nothing is cached here.
 */
public final class ApiExecutorModule_ProvideSelfUpgradeApiExecutorFactory implements Factory<SelfUpgradeApiExecutor> {
  private final ApiExecutorModule module;
  private final Provider<Interceptor> interceptorProvider;

  public ApiExecutorModule_ProvideSelfUpgradeApiExecutorFactory(ApiExecutorModule module, Provider<Interceptor> interceptorProvider) {
    // The asserts only take effect when assertions are enabled. Otherwise a null module or
    // provider is kept and fails on the first get().
    assert module != null;
    this.module = module;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public SelfUpgradeApiExecutor get() {
    // interceptorProvider.get() runs before the module call, so any exception from it propagates
    // out of this get().
    SelfUpgradeApiExecutor provided = module.provideSelfUpgradeApiExecutor(interceptorProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SelfUpgradeApiExecutor> create(ApiExecutorModule module, Provider<Interceptor> interceptorProvider) {
    return new ApiExecutorModule_ProvideSelfUpgradeApiExecutorFactory(module, interceptorProvider);
  }
}
