/*
 * Supplies the OkHttp Interceptor for InterceptorModule by chaining two providers:
 * clientInfoProviderProvider yields a ClientInfoProvider, and provideInterceptor wraps it in a
 * RushHeaderInterceptor. When that provider is InterceptorModule_ProvideClientInfoProviderFactory,
 * one get() here builds a Preference-backed ClientInfoProvider and then the interceptor.
 */
package com.ralleria.injections;

import com.ralleria.api.interceptor.ClientInfoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class InterceptorModule_ProvideInterceptorFactory
    implements Factory<Interceptor> {
  private final InterceptorModule module;
  private final Provider<ClientInfoProvider> clientInfoProviderProvider;

  public InterceptorModule_ProvideInterceptorFactory(
      InterceptorModule module, Provider<ClientInfoProvider> clientInfoProviderProvider) {
    assert module != null;
    this.module = module;
    assert clientInfoProviderProvider != null;
    this.clientInfoProviderProvider = clientInfoProviderProvider;
  }

  @Override
  public Interceptor get() {
    // Nothing is cached, so each call yields a new interceptor built around whatever
    // ClientInfoProvider the provider returns at that moment.
    Interceptor provided = module.provideInterceptor(clientInfoProviderProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Interceptor> create(
      InterceptorModule module, Provider<ClientInfoProvider> clientInfoProviderProvider) {
    return new InterceptorModule_ProvideInterceptorFactory(module, clientInfoProviderProvider);
  }
}
