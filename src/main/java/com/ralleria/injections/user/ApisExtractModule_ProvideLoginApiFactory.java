/*
 * Lets ILoginApi be injected. get() takes a SingletonsBundle from its provider, and
 * ApisExtractModule.provideLoginApi returns the LoginApiExecutor's API from it.
 */
package com.ralleria.injections.user;

import com.ralleria.api.login.ILoginApi;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApisExtractModule_ProvideLoginApiFactory implements Factory<ILoginApi> {
  private final ApisExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApisExtractModule_ProvideLoginApiFactory(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // These asserts are the only constructor checks, and they do nothing unless assertions are
    // enabled.
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public ILoginApi get() {
    ILoginApi instance = module.provideLoginApi(singletonsBundleProvider.get());
    // Guards against a null login API, which fails fast with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<ILoginApi> create(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApisExtractModule_ProvideLoginApiFactory(module, singletonsBundleProvider);
  }
}
