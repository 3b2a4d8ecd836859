/*
 * Makes IContactManager injectable. get() asks the provider for the SingletonsBundle, passes it to
 * ApisExtractModule.provideContactApi, and returns whatever API the ContactApiExecutor exposes.
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.weldera.rush.core.IContactManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApisExtractModule_ProvideContactApiFactory implements Factory<IContactManager> {
  private final ApisExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApisExtractModule_ProvideContactApiFactory(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // Constructor arguments are checked only by asserts, which run solely with assertions enabled.
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public IContactManager get() {
    IContactManager instance = module.provideContactApi(singletonsBundleProvider.get());
    // A null API triggers a NullPointerException here instead of being injected.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<IContactManager> create(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApisExtractModule_ProvideContactApiFactory(module, singletonsBundleProvider);
  }
}
