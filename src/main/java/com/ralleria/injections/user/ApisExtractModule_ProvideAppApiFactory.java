/*
 * Bridges ApisExtractModule.provideAppApi to the Factory interface so that an IAppApi can be
 * injected. Each get() asks the SingletonsBundle provider for a bundle, passes it to the module,
 * and returns the result without caching it.
 */
package com.ralleria.injections.user;

import com.ralleria.api.core.IAppApi;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApisExtractModule_ProvideAppApiFactory implements Factory<IAppApi> {
  private final ApisExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApisExtractModule_ProvideAppApiFactory(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // These asserts guard the constructor only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public IAppApi get() {
    IAppApi instance = module.provideAppApi(singletonsBundleProvider.get());
    // The module method must not return null, so a null here becomes a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<IAppApi> create(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApisExtractModule_ProvideAppApiFactory(module, singletonsBundleProvider);
  }
}
