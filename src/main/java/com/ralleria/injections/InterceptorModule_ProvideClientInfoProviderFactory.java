/*
 * Supplies ClientInfoProvider instances for InterceptorModule: get() asks preferenceProvider for a
 * Preference, hands it to provideClientInfoProvider, and throws if the module returns null. Both
 * steps run on every call, and this factory keeps no instance, so each get() yields a new
 * ClientInfoProvider.
 */
package com.ralleria.injections;

import com.ralleria.api.interceptor.ClientInfoProvider;
import com.ralleria.instrumentation.preference.Preference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InterceptorModule_ProvideClientInfoProviderFactory
    implements Factory<ClientInfoProvider> {
  private final InterceptorModule module;
  private final Provider<Preference> preferenceProvider;

  public InterceptorModule_ProvideClientInfoProviderFactory(
      InterceptorModule module, Provider<Preference> preferenceProvider) {
    assert module != null;
    this.module = module;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public ClientInfoProvider get() {
    // The Preference is resolved first, so a failure inside preferenceProvider surfaces here
    // before any ClientInfoProvider is built.
    ClientInfoProvider provided = module.provideClientInfoProvider(preferenceProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientInfoProvider> create(
      InterceptorModule module, Provider<Preference> preferenceProvider) {
    return new InterceptorModule_ProvideClientInfoProviderFactory(module, preferenceProvider);
  }
}
