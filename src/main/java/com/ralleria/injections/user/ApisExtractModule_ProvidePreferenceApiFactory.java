/*
 * Supplies IPreferenceManager through the Factory interface. Each get() obtains a
 * SingletonsBundle, lets ApisExtractModule.providePreferenceApi fetch the PreferenceApiExecutor
 * from it, and returns that executor's API.
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.weldera.rush.core.IPreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApisExtractModule_ProvidePreferenceApiFactory implements Factory<IPreferenceManager> {
  private final ApisExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApisExtractModule_ProvidePreferenceApiFactory(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // Enforced only with assertions enabled; otherwise null is stored silently.
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public IPreferenceManager get() {
    IPreferenceManager instance = module.providePreferenceApi(singletonsBundleProvider.get());
    // Null is treated as an error and becomes a NullPointerException rather than a returned value.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<IPreferenceManager> create(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApisExtractModule_ProvidePreferenceApiFactory(module, singletonsBundleProvider);
  }
}
