/*
 * Makes PreferenceApiExecutor injectable by lookup. get() obtains the SingletonsBundle from
 * singletonsBundleProvider, ApiExecutorsExtractModule returns the value mapped to
 * PreferenceApiExecutor.class, and a null result becomes a NullPointerException.
 */
package com.ralleria.injections.user;

import com.ralleria.api.core.PreferenceApiExecutor;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorsExtractModule_ProvidePreferenceApiExecutorFactory
    implements Factory<PreferenceApiExecutor> {
  private final ApiExecutorsExtractModule module;
  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApiExecutorsExtractModule_ProvidePreferenceApiExecutorFactory(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public PreferenceApiExecutor get() {
    // Unlike the Preference built by InstrumentationModule_ProvidePreferenceFactory from a
    // Context, this executor is not constructed here; it is read from the bundle like the other
    // executors.
    PreferenceApiExecutor provided = module.providePreferenceApiExecutor(singletonsBundleProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PreferenceApiExecutor> create(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApiExecutorsExtractModule_ProvidePreferenceApiExecutorFactory(module, singletonsBundleProvider);
  }
}
